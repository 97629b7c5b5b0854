package org.ralvoto.messages;

import android.util.Log;

public final class MmsLog {
    public static final void warn(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder()
        .append("WARNING!!!! ").append(paramString);
        Log.e("Mms", localStringBuilder.toString());
    }

    public static final void debug(String format, Object... args) {
        Log.d("Mms", formatArgs(format, args));
    }

    public static final void error(String format, Object... args) {
        Log.e("Mms", formatArgs(format, args));
    }
    
    // String arrays are printed as "[a, b, c]"; the result is prefixed with the thread id
    private static final String formatArgs(String format, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                StringBuilder sbBuf = new StringBuilder();
                String[] sArray = (String[]) args[i];
                String sFormat = null;
                if (sArray.length == 0) {
                    sFormat = "[]";
                } else {
                    sbBuf.append("[");
                    int nLast = sArray.length - 1;
                    for (int m = 0; m < nLast; m++) {
                        sbBuf.append(sArray[m]).append(", ");
                    }
                    sbBuf.append(sArray[nLast]).append("]");
                    sFormat = sbBuf.toString();
                }
                args[i] = sFormat;
            }
        }

        String sResult = String.format(format, args);

        StringBuilder sbBuf = new StringBuilder();
        sbBuf.append("[").append(Thread.currentThread().getId()).append("] ")
                .append(sResult);
        return sbBuf.toString();
    }
}
