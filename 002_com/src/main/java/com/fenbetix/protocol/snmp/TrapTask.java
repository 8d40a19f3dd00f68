/*
 * Runnable that carries one received datagram to TrapReceiver2.process, with a UdpSender on the
 * receiver's socket. When the receiver's pool allows more than one thread, the first run only
 * submits the task to the pool and sets queued; the pool's later run does the work. A
 * single-thread pool makes it work directly on the calling thread.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.net.InetAddress;

class TrapTask implements Runnable {
    final TrapReceiver2 receiver;
    byte[] packet;
    int length;
    InetAddress address;
    int port;
    boolean queued = false;

    public TrapTask(TrapReceiver2 receiver, byte[] packet, int len, InetAddress address, int port) {
        this.receiver = receiver;
        this.packet = packet;
        this.length = len;
        this.address = address;
        this.port = port;
    }

    public void run() {
        if (this.receiver.pool.getMaximumPoolSize() > 1) {
            if (!this.queued) {
                this.queued = true;

                try {
                    this.receiver.pool.execute(this);
                } catch (Exception e) {
                }

                return;
            }
        }

        // The hex dump happens only at log level 0.
        if (AppLogger.getLevelInt() == 0) {
            AppLogger.hexDump(this.packet);
        }

        this.receiver.process(this.packet, this.length, this.address, this.port, new UdpSender(this.receiver.socket));
    }
}
