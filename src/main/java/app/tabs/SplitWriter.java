package app.tabs;

import android.os.HandlerThread;

import java.util.LinkedList;

public final class SplitWriter {
    public final HandlerThread thread = new HandlerThread("splitWriter");
    public LinkedList chunks;
    public WriteCallback callback;
    public String serviceUuid;
    public String characteristicUuid;
    public boolean useTimeout;
    public long timeoutMillis;
    public GattConnection connection;

    public final ParamHandler handler;
    public SplitWriter() {
        this.thread.start();
        // The thread must be started before getLooper, which returns null for a thread that isn't
        // running.
        this.handler = new ParamHandler(this, thread.getLooper(), 2);
    }

    /**
     * Writes the next queued chunk, or stops the writer thread when the queue is empty.
     */
    public final void writeNextChunk() {
        // chunks, connection and both UUIDs must be set before the first call.
        // Once the queue is empty the thread is quit, so this writer can't be reused.
        if (chunks.peek() == null) {
            this.thread.quit();
            handler.removeCallbacksAndMessages(null);
            return;
        }
        byte[] chunk = (byte[]) this.chunks.poll();
        CharacteristicWriter writer = new CharacteristicWriter(connection);
        writer.selectCharacteristic(serviceUuid, characteristicUuid);
        // The characteristic UUID doubles as the callback key.
        writer.write(chunk, new RetryingWriteCallback(0, this), characteristicUuid);
        if (!this.useTimeout) {
            handler.sendMessageDelayed(handler.obtainMessage(51), this.timeoutMillis);
        }
    }


}
