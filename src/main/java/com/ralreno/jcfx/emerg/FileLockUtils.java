/*
 * Stores one EmergBean in a file and reads it back, holding an exclusive FileChannel lock around
 * each access so that separate processes do not read and write the file at the same time.
 * writeLockFile and readLockFile follow the same sequence. Each opens the file in "rws" mode,
 * loops until the lock is taken, and calls writeData or readData at offset 0. Each then releases
 * the lock and closes the channel and the file in its finally block. The record is a length prefix
 * followed by the bean's JSON, so a read needs at least one earlier write.
 */
package com.ralreno.jcfx.emerg;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件锁工具类
 *
 */
public class FileLockUtils {
    private static Logger logger = LoggerFactory.getLogger(FileLockUtils.class); // 日志记录

    /**
     * readLockFile opens with this mode as well, because lock() takes an exclusive lock and needs
     * a writable channel. "rws" also makes each write reach storage together with its metadata
     * before the call returns.
     */
    private static String FILE_MODE = "rws";// 文件打开方式,rws,rwd

    /**
     * Pause between lock attempts when lock() throws, for example OverlappingFileLockException
     * when another channel in this JVM already holds the lock.
     */
    private static long millis = 500;   // 获取锁的等待时间

    /**
     * 将字节写入重复读写的文件中
     *
     * @param file
     * @param bean
     * @throws IOException
     */
    public static void writeLockFile(File file, EmergBean bean) throws IOException {
        RandomAccessFile out = null;
        FileChannel fcout = null;
        FileLock flout = null;
        try {
            // A missing file is created first. Both branches then open the file the same way.
            if (!file.exists()) {
                file.createNewFile();
                out = new RandomAccessFile(file, FILE_MODE);
            }
            else {
                out = new RandomAccessFile(file, FILE_MODE);
            }

            fcout = out.getChannel();

            // lock() itself blocks while another process holds the lock. The loop retries only
            // when lock() throws, and it exits only once a lock is held.
            while (true) {
                try {
                    // 加锁
                    flout = fcout.lock();
                    break;
                }
                catch (Exception e) {
                    // 睡眠500毫秒
                    try {
                        logger.info("文件被锁，写文件线程休眠" + millis + "毫秒");
                        Thread.sleep(millis);
                    }
                    catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    continue;
                }
            }

            // 保存写的信息，操作时
            writeData(out, 0, bean);

        }
        finally {

            // The lock is released before the channel and the file are closed. Each close has its
            // own try, so one failure does not skip the others.
            if (null != flout) {
                try {
                    // 释放锁
                    flout.release();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("释放文件锁FileLock异常！" + e.getMessage());
                }
            }

            if (null != fcout) {
                try {
                    // 关闭文件管道
                    fcout.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("关闭文件管道FileChannel异常！" + e.getMessage());
                }
            }

            if (null != out) {
                try {
                    // 关闭随机读写文件对象
                    out.close();

                    out = null;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("关闭随机文件RandomAccessFile异常！" + e.getMessage());
                }
            }
        }

    }

    /**
     * 读取结果
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static EmergBean readLockFile(File file) throws Exception {
        RandomAccessFile out = null;
        FileChannel fcout = null;
        FileLock flout = null;

        EmergBean data = null;

        // A missing file gives null without creating the file, unlike the write path.
        if (!file.exists()) return null;

        try {
            out = new RandomAccessFile(file, FILE_MODE);

            fcout = out.getChannel();

            while (true) {
                try {
                    // 加锁
                    flout = fcout.lock();
                    break;
                }
                catch (Exception e) {
                    // 睡眠500毫秒
                    try {
                        logger.warn("文件被锁，读文件线程休眠" + millis + "毫秒");
                        Thread.sleep(millis);
                    }
                    catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    continue;
                }
            }
            // 读取信息
            data = readData(out, 0);


        }
        finally {

            if (null != flout) {
                try {
                    // 释放锁
                    flout.release();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("释放文件锁FileLock异常！" + e.getMessage());
                }
            }

            if (null != fcout) {
                try {
                    // 关闭管道
                    fcout.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("关闭文件管道FileChannel异常！" + e.getMessage());
                }
            }

            if (null != out) {
                try {
                    // 关闭文件
                    out.close();

                    out = null;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    logger.info("关闭随机文件RandomAccessFile异常！" + e.getMessage());
                }
            }

        }


        return data;
    }

    /**
     * Record format: an int from writeInt (4 bytes, big-endian) holding the byte count, then the
     * JSON text in UTF-8. Always returns the given index.
     */
    private static long writeData(RandomAccessFile randomFile, long index, EmergBean data) throws IOException {
        // Writes always start at offset 0 without truncating the file. If the old JSON was longer,
        // its tail stays after the new bytes, and readData ignores it because it reads only the
        // length in the prefix. Example: 40 bytes of JSON give a 4-byte prefix holding 40, so the
        // record is 44 bytes.
        randomFile.seek(index);
        String str = JSON.toJSONString(data);
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        randomFile.writeInt(bytes.length);
        randomFile.write(bytes);
        return index;
    }

    private static EmergBean readData(RandomAccessFile randomFile, long index) throws IOException {
        EmergBean data = null;
        randomFile.seek(index);

        // An existing file shorter than four bytes makes readInt throw EOFException, which
        // readLockFile passes on to its caller.
        int len = randomFile.readInt();
        byte[] buff = new byte[len];
        randomFile.read(buff);

        // The bytes are decoded as UTF-8 to match writeData, then parsed by fastjson back into an
        // EmergBean.
        data = JSON.parseObject(new String(buff, StandardCharsets.UTF_8), EmergBean.class);
        return data;
    }


    /**
     * Writes a sample bean to a fixed local path, reads it back through the locked path and prints
     * it.
     */
    public static void main(String[] args) throws Exception {
        String emergFilePath = "f:\\data\\emerg.txt";
        File file = new File(emergFilePath);

        EmergBean data = new EmergBean();
        data.setOptType("3");
        data.setStatus("1");

        data.setDbId("A");
        data.setFlowId("123456111");

        FileLockUtils.writeLockFile(file, data);

        EmergBean bean = FileLockUtils.readLockFile(file);

        System.out.println(bean);
    }

}
