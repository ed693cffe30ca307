/*
 * Wraps one TCP socket in three threads that exchange packets with a 14-byte header. A send thread
 * writes what send() hands it, and a receive thread reassembles incoming packets for receive(). A
 * keep-alive thread sends command 1568 after each one-second pause and expects 1569 back within 15
 * seconds. Packets arriving while no receive() call waits are kept in a linked list after
 * receivePackHead. Any thread that stops calls close(), which acts only once and wakes the others
 * with command-0 packets.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.util.Log;

import com.jalvaza.androidDrs.DrsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * サーバーへデータ送受信するSocketのラッパークラス。
 *
 */
class Connector {

	private Socket mSocket = null;
	/**
	 * Also the monitor guarding mIsActive; when it is null the constructor returns before opening
	 * the socket.
	 */
	private String mSessionNo = null; // ログ出力とロックに使用
	private boolean mIsActive = false;
	boolean bEndKeepAlive = false;			// KeepAlive終了フラグ
	
	private SendThread mSendThread = null;
	private ReceiveThread mReceiveThread = null;
	private KeepAliveThread mKeepAliveThread = null;
	/**
	 * SynchronousQueue has no capacity, so every put blocks until another thread takes the
	 * package.
	 */
	private SynchronousQueue<SendDataPackage> sendQueue = null;
	private SynchronousQueue<SendDataPackage> receiveQueue = null;
	private SynchronousQueue<SendDataPackage> keepAliveQueue = null;
	/**
	 * Dummy head of the list of received packets not yet returned by receive(), and the monitor
	 * for isWaitingReceive.
	 */
	SendDataPackage receivePackHead = new SendDataPackage((short)0, null);	// 受信バッファが消費されず溜まった場合用のダミー
	boolean isWaitingReceive = false;
	/**
	 * Payload bytes of completed packets not yet returned by receive(); the receive thread pauses
	 * reading while it exceeds 1 MiB.
	 */
	private int receiveBufferSize = 0;			// 受信バッファサイズ
	
	class SendThread extends Thread {
		private OutputStream mSendStream = null;
		public SendThread(OutputStream s){
			mSendStream = s;
		}
		@Override
		public void run(){
			try{
				for(;;){
					SendDataPackage sdp = sendQueue.take();
					// The command-0 package queued by close() ends this loop.
					if(sdp == null || sdp.command==0){
						// 0コマンドが送られてきた場合終了
						break;
					}
					
					mSendStream.write(sdp.getHeaderByteArray());
					mSendStream.write(sdp.data);
					mSendStream.flush();
				}
				Log.i("SYNCC", "sendThread ended.");
			} catch(InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				close();
			}
		}
	}
	
	class ReceiveThread extends Thread {
		private byte[] buffer = new byte[8192];
		private InputStream mReadStream = null;
		public ReceiveThread(InputStream s){ mReadStream = s; }
		@Override
		public void run(){
			try{
				
				SendDataPackage sdp = null;
				int bytesRead = 0;	// buffer内の有効バイト数
				int read;
				// Each read appends after bytes kept from the previous pass, so a split header is
				// completed; end of stream ends the loop.
				while((read=mReadStream.read(buffer, bytesRead, buffer.length - bytesRead))>0){
					bytesRead += read;
					int bufPos = 0;
					boolean bDelaying = false;
					// 14バイトのHeaderを受信するか、既にHeaderを受信している場合のみ処理する
					if(sdp == null && bytesRead<14)
						continue;
					for(;bufPos<bytesRead;){
						if(sdp==null){
							// sdpがない→次のHeaderを読み取る必要がある
							if((bufPos+14) <= bytesRead){	// HeaderがbytesRead以内に収まるか？
								// sdp.data's length is the payload size to fill, and state counts
								// payload bytes copied so far.
								sdp = SendDataPackage.readHeaderFromByteArray(buffer, bufPos);
								sdp.state = 0;
								bufPos += 14;
							}else{
								// Headerが次のbytesReadに分散しているので、
								// 分散してるHeaderをbuffer冒頭に配置し、次回にやりなおす
								for(int i=bufPos; i<bytesRead; ++i)
									buffer[i-bufPos] = buffer[i];
								bytesRead -= bufPos;
								bufPos = 0;
								bDelaying = true;
								break;	// 次回に期待
							}
						}
						// sdpは有効なはずだが、2回到達しないとも限らないので再度有効性確認
						if(sdp != null){
							// Headerの情報を基に、バッファを有効データで埋める
							int copysize = Math.min(bytesRead - bufPos, sdp.data.length - sdp.state);
							try{
								System.arraycopy(buffer, bufPos, sdp.data, sdp.state, copysize);
								sdp.state += copysize;
							}catch(Exception e){
								// sdpがnullの場合は上で既に検出されているので
								// Exceptionが発生する確率はかなり低い
								DrsLog.e("SYNCC", "ReceiveThread error."
										+" bytesRead=" + bytesRead 
										+",bufPos=" + bufPos
										+",dataLen=" + ((sdp!=null) ? ((sdp.data!=null) ? sdp.data.length : -1) : -2)
										+",state=" + ((sdp!=null) ? sdp.state : -2)
										, e);
								throw new InterruptedException();
							}
							bufPos += copysize;
							
							// データサイズまで読み込んだらレシーバーに通知
							if(sdp.state >= sdp.data.length){
								if(sdp.data != null)
									receiveBufferSize += sdp.data.length;
								
								// Keep-alive replies bypass receive(); this put blocks until
								// KeepAliveThread polls.
								if(sdp.command == 1569){
									// KeepAlive系は別で管理する
									keepAliveQueue.put(sdp);
								}
								else{
									DrsLog.i("SYNCC",
											"Socket.Receiving(0x" + Integer.toHexString(sdp.command) + ", " + sdp.data.length + ")");
									boolean bHandOver = false;
									// The decision is made under the lock, but the put happens
									// outside it, because a timed-out receive() may poll while
									// holding this lock.
									synchronized(receivePackHead){
										if(isWaitingReceive){
											// 待ち受けている最中ならそこへ回す(putはロックの外で)
											isWaitingReceive = false;
											bHandOver = true;
										}else{
											// 待ち受けしていなければ溜めておくだけ
											SendDataPackage p = receivePackHead;
											while(p.next!=null)
												p = p.next;	// 最後のパケットまで移動
											p.next = sdp;	// 受信パケットを末尾に追加
										}
									}
									if(bHandOver)
										receiveQueue.put(sdp);
								}
								// Cleared so the next bytes are read as a new header.
								sdp = null;
							}
						}
					}
					// 受信バッファが溜まりすぎている場合は消費されるまで待つ
					if(!bDelaying){
						while(receiveBufferSize>1048576)
							Thread.sleep(1000);	// すぐにはメモリが開放されないようなので少し待つ。
						bytesRead = 0;
					}
				}
				Log.i("SYNCC", "receiveThread ended. read=" + read);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				close();
			}
		}
	}
	
	class KeepAliveThread extends Thread {
		@Override
		public void run(){
			try{
				Log.i("SYNCC", "KeepAliveThread started.");
				while(!bEndKeepAlive){
					Thread.sleep(1000);
					keepAliveQueue.clear();
					byte[] blank = {};
					if(send((short)1568, blank) != 0){
						Log.i("SYNCC", "KeepAlive send failed.");
						break;
					}
					SendDataPackage sdp = null;
					// A timeout or a different command ends the loop, and the finally block closes
					// the connection.
					sdp = keepAliveQueue.poll(15000, TimeUnit.MILLISECONDS);
					if(sdp == null){
						Log.i("SYNCC", "Receive KeepAliveReply timeout.");
						break;
					}
					if(sdp.command != 1569){
						Log.i("SYNCC", "Invalid KeepAlive reply.");
						break;
					}
				}
				Log.i("SYNCC", "KeepAliveThread ended.");
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				close();
			}
		}
	}

	/**
	 * If opening the socket fails, mIsActive stays false, so send returns -2 and receive returns
	 * null.
	 */
	public Connector(String address, int port, String sessionNo) {
		try {
			mSessionNo = sessionNo;
			if(mSessionNo==null){
				Log.e("SYNCC", "sessionNo cannot be null");
				return;
			}
			this.mSocket = new Socket(address, port);
			sendQueue = new SynchronousQueue<SendDataPackage>();
			receiveQueue = new SynchronousQueue<SendDataPackage>();
			mSendThread = new SendThread(this.mSocket.getOutputStream());
			mSendThread.start();
			mReceiveThread = new ReceiveThread(this.mSocket.getInputStream());
			mReceiveThread.start();
			
			// Set before the keep-alive thread starts, because its first send returns -2 while
			// inactive.
			synchronized(mSessionNo){	// メインスレッドしか触らないが一応ロックしておく
				mIsActive = true;
			}
			
			keepAliveQueue = new SynchronousQueue<SendDataPackage>();
			mKeepAliveThread = new KeepAliveThread();
			mKeepAliveThread.start();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isActive() {
		synchronized(mSessionNo){
			return mIsActive;	// メインスレッドも別スレッドもこれを参照するので注意
		}
	}

	public void close() {
	   // Testing and clearing under the lock lets only the first caller, from any thread, run the
	   // shutdown.
	   synchronized(mSessionNo){
		if(!mIsActive)
			return; // 非Active時に呼ばれた→ほかのスレッドとけんかするので何もしない
		mIsActive = false;
	   }
		try {
			mSocket.shutdownOutput();
		} catch (IOException e) { e.printStackTrace(); }
		try {
			mSocket.shutdownInput();
		} catch (IOException e) { e.printStackTrace(); }
		try {
			// Closing the socket unblocks the receive thread's read.
			mSocket.close();
			Log.i("SYNCC", "Connector closed (" + mSessionNo + ")");
		} catch (IOException e) { e.printStackTrace(); }

		// 待ち受けrecvも全部終わらせる
		receiveQueue.poll();
		sendQueue.offer(new SendDataPackage((short)0, null));	// 0コマンドを送り込み、キューのtake()で受け取ってもらいそれを終了条件とする
		// A receive() caller still polling gets a command-0 package with null data instead of a
		// timeout.
		receiveQueue.offer(new SendDataPackage((short)0, null));	
		bEndKeepAlive = true;
		Log.i("SYNCC", "send and receive threads should stopped.");
	}
	
	/**
	 * サーバーにデータを送信する
	 * @param command
	 * @param data
	 * @return 0を返すと成功。それ以外の値だとエラーが発生した。
	 */
	public int send(short command, byte[] data) {
		// Returns 0 once the send thread has taken the package, -2 if inactive and -1 if
		// interrupted while waiting.
		try {
			if(mIsActive==false)
				return -2;	// 送信前に接続切れて失敗
			
			sendQueue.put(new SendDataPackage(command, data));
			return 0;
		} catch (InterruptedException e) { e.printStackTrace(); return -1; }
	}

	/**
	 * サーバーからデータが送信されるのを待つ
	 * @param timeoutSec タイムアウトする秒数
	 * @return 受信したパケット。タイムアウト時はnull
	 */
	public SendDataPackage receive(int timeoutSec) {
		try {
			if(mIsActive==false)
				return null;
			
			SendDataPackage p = null;
			// The oldest buffered packet is taken first; otherwise the flag asks the receive
			// thread to hand over its next packet directly.
			synchronized(receivePackHead) {	// sessionNoでも良いが常にシングルにする
				// 返す予定の受信パケットを取得
				if(receivePackHead.next!=null){	// 受信済みパケットがある場合はそれを使う
					p = receivePackHead.next;
					receivePackHead.next = p.next;
					p.next = null;			// 処理済みを消す
				}else{
					// ない場合は通信スレッドからキューで結果を持ってきてもらって受け取る必要あり
					isWaitingReceive = true;
				}
			}
			if(p==null){
				p = receiveQueue.poll(timeoutSec, TimeUnit.SECONDS);
				if(p==null){
					synchronized(receivePackHead) {
						// If the flag is still set, no handover is coming. If it was cleared, the
						// receive thread has committed to a put, so this second poll takes that
						// packet.
						if(isWaitingReceive)
							isWaitingReceive = false;	// タイムアウト: 以後の受信パケットは溜めておく
						else
							p = receiveQueue.poll(timeoutSec, TimeUnit.SECONDS);	// 受信スレッドが渡す最中のパケットを受け取る
					}
				}
			}
			
			// Lowering the count lets a receive thread that paused at the 1 MiB limit resume
			// reading.
			if(p!=null && p.data!=null)
				receiveBufferSize -= p.data.length;	//プロセスを進めるためバッファサイズをダウン
			
			return p;	// nullはタイムアウト
			
		} catch (InterruptedException e) { e.printStackTrace(); return null; }
	}
}
