/*
 * Stand-in for the ranking-service client library, written for this project.
 * It keeps the scores on this machine in a RecordStore (no network).
 */
package com.tencent.mbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

/**
 * Local ranking client. Uploaded scores are kept one record per row (UTF name + int score).
 * Every answer reaches the listener on a new thread, after the request call has returned: the
 * game asks from within its step, which holds the parent screen's lock (GameCanvas.tick), and
 * the answer takes that lock, so it comes only once the asking step is over, as a network's would.
 */
public class MBoxClient {
	private static final String STORE = "mboxrank";
	private final InfoListener listener;
	private final Displayable parent;

	public MBoxClient(MIDlet midlet, Display display, Displayable parent, InfoListener listener,
			int width, int height, int leftSoftKey, int rightSoftKey, int quitCommand,
			int command2, String extra) {
		this.listener = listener;
		this.parent = parent;
	}

	/** Request: 2005 asks for the ranking (answered as command 12); others are unsupported. */
	public void a(int command) {
		if (command != 2005) {
			reply(command, 1, "暂不支持该功能");
			return;
		}
		try {
			reply(12, 0, readRanking());
		} catch (Exception e) {
			reply(12, 1, "读取积分失败");
		}
	}

	/** Score upload: stores one row (name, score) and answers as command 3. */
	public void a(int score, String nickname, int i1, int i2, String s1, String s2,
			String achievement) {
		String name = nickname;
		if (name == null || name.length() == 0)
			name = achievement == null ? "" : achievement.substring(achievement.indexOf(':') + 1);
		name = name.replace('|', '/'); // '|' separates the fields of a row
		if (name.length() == 0)
			name = "玩家";
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(name);
			out.writeInt(score);
			out.close();
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			try {
				rs.addRecord(data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
			reply(3, 0, "积分上传成功！\n本次积分：" + score);
		} catch (Exception e) {
			reply(3, 1, "积分保存失败，请稍后再试");
		}
	}

	/** Community/page request: there is no network, so it always fails. */
	public void a(int kind, int command) {
		reply(command, 1, "无法连接网络，请稍后再试");
	}

	/** Stored rows, best score first (ties in upload order), as "name|score" joined by "|#|". */
	private static String readRanking() throws Exception {
		Vector names = new Vector();
		Vector scores = new Vector();
		RecordStore rs = RecordStore.openRecordStore(STORE, true);
		try {
			for (int id = 1; id < rs.getNextRecordID(); id++) {
				byte[] data;
				try {
					data = rs.getRecord(id);
				} catch (RecordStoreException e) {
					continue; // deleted record id
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				String name = in.readUTF();
				int score = in.readInt();
				// insertion sort: go past every row with an equal or better score
				int i = 0;
				while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score)
					i++;
				names.insertElementAt(name, i);
				scores.insertElementAt(new Integer(score), i);
			}
		} finally {
			rs.closeRecordStore();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0)
				sb.append("|#|");
			sb.append(names.elementAt(i)).append('|').append(scores.elementAt(i));
		}
		return sb.toString();
	}

	/** Delivers an answer on a new thread, like a network reply. */
	private void reply(int command, int code, String text) {
		new Thread(new Answer(listener, command, new ResponseInfo(code, text))).start();
	}

	private class Answer implements Runnable {
		private final InfoListener listener;
		private final int command;
		private final ResponseInfo info;

		Answer(InfoListener listener, int command, ResponseInfo info) {
			this.listener = listener;
			this.command = command;
			this.info = info;
		}

		public void run() {
			synchronized (parent) {
				if (listener != null)
					listener.a(command, info);
			}
		}
	}
}
