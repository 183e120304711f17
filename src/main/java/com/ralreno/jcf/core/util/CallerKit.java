package com.ralreno.jcf.core.util;

/**
 * 为对象动态获取调用者的工具类.
 */
public class CallerKit {
    /**
     * 为对象动态获取调用者的工具方法
     * @return 调用者字符串信息
     */
    public static String getCallerString() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement ste : stack) {
            // Keeps only frames whose class name contains "ralreno". That includes this method's
            // own frame and lists frames innermost first.
            if (ste.getClassName().indexOf("ralreno") != -1) {
                // Each entry ends with the literal text <br\> and then CRLF.
                sb.append("--").append(ste.getClassName()).append(
                ".").append(ste.getMethodName()).append("[").append(
                ste.getLineNumber()).append("]/").append(
                ste.getFileName()).append("<br\\>\r\n");
            }
        }

        return sb.toString();
    }

    /**
     * 获取调用者某一方法被调用的次数
     * @param subClassName 对象
     * @param methodName 方法
     * @return 对应方法被调用次数
     */
    public static int getCallerInt(String subClassName, String methodName) {
        // A null class or method name gives 0 instead of throwing.
        if ((null == subClassName) || (null == methodName)) {
            return 0;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int counter = 0;
        for (StackTraceElement ste : stack) {
            if (ste.getClassName().indexOf("ralreno") != -1) {
                // Counts frames on the current stack, not calls made over time. A method recursing
                // three levels deep gives 3. endsWith means "Svc" matches every class whose name
                // ends in Svc.
                if (ste.getClassName().endsWith(subClassName) && ste.getMethodName().equals(methodName)) {
                    counter++;
                }
            }
        }
        return counter;
    }
}
