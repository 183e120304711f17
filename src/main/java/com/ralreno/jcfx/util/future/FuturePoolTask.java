/*
 * Runs added Task objects on a fixed thread pool and collects their return values. getResult
 * submits tasks in list order, keeps at most maxThreadNum pending futures, and moves each result
 * into the output list once its future is taken out; shutDown ends the pool.
 */
package com.ralreno.jcfx.util.future;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FuturePoolTask {

   private ExecutorService pool = null;
   private int maxThreadNum;
   /**
    * Never cleared, so each getResult call resubmits every added task.
    */
   List<Task> taskList = new ArrayList<Task>();

   public FuturePoolTask(int maxThreadNum){
	   pool = Executors.newFixedThreadPool(maxThreadNum);
	   this.maxThreadNum = maxThreadNum;
   }

   public void shutDown(){
	   // Interrupts running tasks and rejects later submissions, so getResult fails afterwards.
	   pool.shutdownNow();
   }

   public void add(Task task) {
      taskList.add(task);
   }

   private Future<Object> exccute(final Task task) throws IOException {
      return pool.submit(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
           return task.call();
        }
      });
   }

   public List<Object> getResult() throws Exception {
       List<Object> resultList = new ArrayList<Object>();
       List<Future<Object>> fresult = new ArrayList<Future<Object>>();
       Future<Object> fobj = null;
       Object obj = null;
       // Counts pending futures, matching fresult.size(). Order follows completion: with limit 2
       // and tasks A, B, C, submitting B fills the limit, so a done future, else A, is drained
       // before C goes in.
       int num = 0;
       out:
       for (Task task : taskList) {
           fresult.add(exccute(task));
           num++;
           //如果没有达到最大的任务数，则继续增加任务
           if (num < maxThreadNum) continue out;
           //执行到这里是达到了最多的线程数
           //查找哪个线程已经完成，找到后，先取出结果，任务完成后，然后再添加一条任务
           for (int i = 0; i < fresult.size(); i++) {
             fobj = fresult.get(i);
             if(fobj.isDone()){
                 // A task exception surfaces here as ExecutionException and ends the whole call.
                 obj = fobj.get();
                 resultList.add(obj);
                 fresult.remove(i);
                 num--;
                 continue out;
             }
           }
           //执行到这里，是达到最大的任务数时，但获取不到一个已经完成的任务，则只能等第一个完成的任务了
           if(num >= maxThreadNum){
               fobj = fresult.get(0);
               obj = fobj.get();
               resultList.add(obj);
               fresult.remove(0);
               num--;
           }
        }
        //执行到这里，说明全部的任务都添加到线程池中了，可是还有任务在执行吧。
        for( int i=0; i < fresult.size(); i++){
        	fobj = fresult.get(i);
        	obj = fobj.get();
            resultList.add(obj);
        }
        fresult = null;
        return resultList;
    }

}
