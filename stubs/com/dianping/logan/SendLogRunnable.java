// Stand-in for Logan's SendLogRunnable (com.dianping.logan, not served): sends one day's log file.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {
    private File file;

    void setFile(File file) {
        this.file = file;
    }

    public abstract void sendLog(File logFile);

    @Override
    public void run() {
        sendLog(file);
    }

    /** Called by the sender when it is done with the file. */
    public void finish() {
    }
}
