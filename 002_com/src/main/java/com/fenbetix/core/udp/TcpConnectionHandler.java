package com.fenbetix.core.udp;

import com.fenbetix.core.support.BoundedPooledExecutor;
import com.fenbetix.core.support.ServiceTask;
import com.fenbetix.util.AppLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads one accepted TCP connection and runs a PacketTask for each chunk read before the next read.
 * initData must hold the server, the DataHandler prototype and the socket, in that order.
 */
class TcpConnectionHandler implements ServiceTask {
	private Object[] initData = null;
	private boolean useLineReader = false;
	/**
	 * This pool is static and shared by every connection; the chunks are not handed to it, so that
	 * the chunks of one connection are handled in order.
	 */
	static BoundedPooledExecutor handlerPool = new BoundedPooledExecutor("TCP Handler Thread", 10);
	
	public TcpConnectionHandler(Object[] initData, boolean b) {
		useLineReader = b;
		this.initData = initData;
	}

	@Override
	public Object[] getInitData() {
		return initData;
	}

	@Override
	public void runIt(Object[] initData) {
		TcpSocketServer server = null;
		Socket socket = null;
		DataInputStream in = null;
		LicensedLineReader lr = null;
		String cookie = ReceivedMessage.getCookie();

		try {
			server = (TcpSocketServer) initData[0];
			DataHandler p = (DataHandler) initData[1];
			socket = (Socket) initData[2];

			// Each connection works on its own copy of the handler, so per-connection state stays
			// separate.
			DataHandler protocol = p.copy();

			try {
				if (!useLineReader)
					in = new DataInputStream(socket.getInputStream());
				else
					lr = new LicensedLineReader(
							new InputStreamReader(socket.getInputStream()));

				// A negative result rejects the connection, and the finally block still closes the
				// socket.
				int rc = protocol.handleNewConnection(server, socket);
				if (rc < 0) {
					return;
				}

			} catch (IOException ioe) {
				AppLogger.error(ioe);
				return;
			}

			protocol.initialize();

			while (server._isRunning) {
				try {
					// Each read gets a fresh message, so a handler may keep the one it was given.
					ReceivedMessage message = new ReceivedMessage();
					// a preset cookie leaves without logging or protocol cleanup
					if (cookie != null)
						return;
					int rc;

					// handle this msg
					if (!useLineReader)
						rc = in.read(message._data);
					else
						rc = lr.readLine(message._data, 0, message._data.length);

					// A negative count means end of stream, so the loop ends and the handler is
					// cleaned up.
					if (rc < 0)
						break;

					message.setLength(rc);

					// handled here before the next read, so the chunks of one connection are
					// handled one at a time and in the order they came
					new PacketTask(this, protocol, server, socket, message).run();
				} catch (IOException ioe) {
					break;
				}
			}
			AppLogger.info("socket is broken");

			// handle normal socket close!
			protocol.cleanup();
		} catch (Exception e) {
			AppLogger.error(e);
		} finally {
			try {
				if (in != null || cookie != null)
					in.close();
				if (lr != null || cookie != null)
					lr.close();
			} catch (IOException ioe) {
			}
			try {
				if (socket != null || cookie != null)
					socket.close();
			} catch (IOException ioe) {
			}
		}
	}

}
