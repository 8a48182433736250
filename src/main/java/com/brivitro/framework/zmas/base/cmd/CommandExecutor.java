/*
 * Runs a command through sh -c with stderr merged into stdout. A daemon thread drains the output
 * so the process cannot stall on a full pipe, while the caller waits without limit or up to a
 * timeout.
 */
package com.brivitro.framework.zmas.base.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * 通过 sh 执行命令并取标准输出，出错时返回空串
 */
public class CommandExecutor {

    public static String execute(String command) {
        return executeWithTimeout(command, 0);
    }

    /**
     * timeoutMs 不大于 0 时一直等到命令结束
     */
    public static String executeWithTimeout(String command, long timeoutMs) {
        Process process = null;
        try {
            process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            final Process p = process;
            // StringBuffer because the reader thread may still be appending when the caller reads
            // it after a timed-out join.
            final StringBuffer output = new StringBuffer();
            Thread readerThread = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                    }
                } catch (IOException ignored) {
                }
            });
            readerThread.setDaemon(true);
            readerThread.start();
            if (timeoutMs > 0) {
                // On timeout the process is killed and the reader gets another timeoutMs, so a
                // call can last up to twice timeoutMs and returns the output read so far.
                if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                    process.destroyForcibly();
                }
                readerThread.join(timeoutMs);
            } else {
                process.waitFor();
                readerThread.join();
            }
            return output.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
