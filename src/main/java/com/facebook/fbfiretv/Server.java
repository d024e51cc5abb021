/*
 * Runs a TCP listener on a given port in a background thread until a stop time set from a ttl in
 * seconds. Each connection from an address of this device gets the response token and is then
 * closed, and other connections are closed with no reply. The stop time is shared between threads
 * through synchronized accessors. stopServer moves the stop time to now and closes the socket,
 * which makes a blocked accept throw and ends the loop.
 */
package com.facebook.fbfiretv;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;

// This Server listens on a local port and replies to each connection from this device with the response token,
// in order to determine if an application is installed on the system.
public class Server {
    /**
     * Read timeout in milliseconds applied to each accepted connection.
     */
    private static final int SOCKET_TIMEOUT = 2000;
    private ServerSocket mServerSocket;
    private Thread mServerThread = null;
    private String mResponseToken;
    private Date mStopTime;
    private int mPort;

    public Server(int port, String res, int timeout) throws IOException {
        setStopTime(timeout);
        mResponseToken = res;
        mPort = port;
        mServerSocket = new ServerSocket(mPort);
        // The accept timeout makes the loop wake at least once a minute to recheck the stop time,
        // so a listener whose ttl has passed ends within about a minute even without stopServer.
        mServerSocket.setSoTimeout(60000);        // milliseconds before socket will time out
        this.mServerThread = new Thread(new SocketServerThread());
        this.mServerThread.start();
    }

    private class SocketServerThread extends Thread {
        @Override
        public void run() {
            try {
                while (System.currentTimeMillis() < getStopTime().getTime()) {
                    try {
                        Socket socket = mServerSocket.accept();
                        // A peer counts as local only if isLocalAddress accepts its address.
                        if (!isLocalAddress(socket.getInetAddress())) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                            }
                            continue;
                        }
                        socket.setSoTimeout(SOCKET_TIMEOUT);
                        socket.setTcpNoDelay(true);
                        try {
                            OutputStream outputStream = socket.getOutputStream();
                            PrintStream printStream = new PrintStream(outputStream);
                            // Only the token bytes are written, with no framing, so a client reads
                            // until end of stream.
                            printStream.print(Server.this.mResponseToken);
                            printStream.close();
                            outputStream.flush();
                            outputStream.close();
                            socket.close();
                        } catch (IOException e) {
                        }
                    } catch (SocketTimeoutException e) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mServerSocket.close();
            } catch (IOException ex) {
            }
        }
    }

    public void stopServer() {
        if (mServerThread.isAlive()) {
            setStopTime(0);
        }
        try {
            mServerSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True until the server thread returns, either on timeout or after stopServer.
     */
    public boolean isRunning() {
        return mServerThread.isAlive();
    }

    /**
     * Loopback and wildcard addresses count as local. Any other address counts only if some
     * interface of this device owns it, and lookup errors give false.
     */
    private static boolean isLocalAddress(InetAddress address) {
        if (address == null) {
            return false;
        }
        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
            return true;
        }
        try {
            return NetworkInterface.getByInetAddress(address) != null;
        } catch (SocketException e) {
            return false;
        }
    }

    /**
     * A ttl of 30 gives now plus 30000 ms. A value of 0 gives now, which ends the loop at its next
     * check.
     */
    private synchronized void setStopTime(int seconds) {
        mStopTime = new Date(System.currentTimeMillis() + seconds * 1000);
    }

    /**
     * Synchronized because stopServer changes the stop time while the server thread reads it.
     */
    private synchronized Date getStopTime() {
        return mStopTime;
    }
}
