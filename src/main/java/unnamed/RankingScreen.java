/*
 * Shows a leaderboard and a score-upload prompt on top of an MBoxClient. The client reports
 * replies by calling the listener method a. sendRequest and setSize clear loaded. a sets it again
 * and fills lines, and for command 12 it also fills names and scores parsed from the reply text.
 * paintRanking and paintUpload only read these fields. handleCommand and handleUploadCommand turn
 * keys 10 and 9 into the actionPending flag or new client requests. initPrompt sets the size and
 * text panel that paintUpload uses.
 */
package unnamed;

import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class RankingScreen implements InfoListener {
	public MBoxClient client;
	public String names[];
	public String scores[];
	public String lines[];
	public int width, height;
	public boolean loaded;
	public int uploadScore;
	public boolean uploaded;
	public MenuItem textPanel;
	public boolean actionPending = false;

	public RankingScreen(MIDlet midlet, Display dis, Displayable parent,
			int quitCmd, int cmd2) {
		// Ten slots each, matching the ten rows paintRanking draws.
		names = new String[10];
		scores = new String[10];
		client = new MBoxClient(midlet, dis, parent, this, Display2.clipW,
				Display2.clipH, -6, -7, quitCmd, cmd2, "");
	}

	public void a(int command, ResponseInfo resp) {
		// loaded is set for every reply, failed ones included, so painting stops showing the
		// waiting text.
		loaded = true;
		int code = resp.a();
		String text = resp.a_2();
		switch (command) {
		case 12: // 积分排名
			if (code == 0) {
				// 处理积分排名
				if (text == null) {
					lines = null;
					break;
				}
				// The same reply text feeds both the ranking table and the wrapped lines.
				parseRanks(text);
				lines = Display2.smallFont.wrapText(text, Display2.clipW - 20);
			}
			break;
		case 3:
			if (code == 0) {
				if (text == null) {
					lines = null;
					break;
				}
				// Command 3 only wraps the text, with a 40-pixel margin instead of 20.
				lines = Display2.smallFont.wrapText(text, Display2.clipW - 40);
			}
			break;
		}
	}

	// 解析排名数据
	public void parseRanks(String str) {
		if (str == null)
			return;
		// 先根据数据排名逐排的分隔
		String ranks[] = StringUtil.split(str, "|#|");
		if (ranks == null) {
			names = null;
			scores = null;
			return;
		}
		// Rows past the tenth are dropped. Missing rows stay null, which ends the draw loop in
		// paintRanking.
		names = new String[10];
		scores = new String[10];
		for (int i = 0; i < 10; i++) {
			if (i < ranks.length) {
				// 再根据名字和积分的分隔
				String nameAndScore[] = StringUtil.split(ranks[i], '|');
				names[i] = nameAndScore[0];
				scores[i] = nameAndScore[1];
			}
		}
	}

	// 请求社区页面
	public void requestPage(int cmd) {
		client.a(1, cmd);
	}

	public void sendRequest(int cmd) {
		loaded = false;
		client.a(cmd);
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
		// 发送请求
		sendRequest(2005);
		loaded = false;
		actionPending = false;
	}

	/**
	 * 处理杂项键
	 */
	public void handleCommand() {
		// Key 10 only sets actionPending for the caller to act on, while key 9 requests page 10.
		if (Display2.consumeKey(10, true)) {
			actionPending = true;
		} else if (Display2.consumeKey(9, true)) {
			requestPage(10);
		}
	}

	public void paintRanking(Graphics g, int x, int y) {
		g.setClip(x, y, width, height);
		Display2.smallFont.drawText(g, "QQ社区", x, y + height
				- Display2.smallFont.lineHeight(), 0xffffff, 0,
				(byte) 1);
		String tipStr = "返回";
		Display2.smallFont.drawText(g, tipStr, x + width
				- Display2.smallFont.stringWidth(tipStr), y + height
				- Display2.smallFont.lineHeight(), 0xffffff, 0,
				(byte) 1);
		if (loaded) {
			// Both arrays are null only when parseRanks got no rows from the split.
			if (names == null || scores == null) {
				tipStr = "没有相关数据，请返回";
				Display2.smallFont.drawText(g, tipStr,
						x + (width - Display2.smallFont.stringWidth(tipStr)) >> 1,
						y + (height - Display2.smallFont.lineHeight()) >> 1, 0xff, 0xffffff,
						(byte) 1);
				return;
			}
			tipStr = "积分榜单";
			Display2.smallFont
					.drawText(
							g,
							tipStr,
							x
									+ (width - Display2.smallFont
											.stringWidth(tipStr)) >> 1, y,
							0xffff00, 0xffffffff, (byte) 1);
			// 打印出排名的标签
			String rankLabel = "排名", scoreLabel = "积分", nameLabel = "昵称";
			int y1 = y + Display2.smallFont.lineHeight() + 5;
			int x1 = x;
			// The score column starts 15 pixels past the rank label, and the name column a further
			// two score-label widths along.
			int x2 = x1 + Display2.smallFont.stringWidth(rankLabel) + 15;
			int x3 = x2 + Display2.smallFont.stringWidth(scoreLabel) * 2;
			Display2.smallFont.drawText(g, rankLabel, x1, y1, 0xff, 0xffffff,
					(byte) 1);
			Display2.smallFont.drawText(g, scoreLabel, x2, y1, 0xff, 0xffffff,
					(byte) 1);
			Display2.smallFont.drawText(g, nameLabel, x3, y1, 0xff, 0xffffff,
					(byte) 1);

			// 逐行打印着文字
			int fontHeight = Display2.smallFont.lineHeight();
			y1 += fontHeight + 5;
			// Draws at most ten rows and stops at the first row missing a name or score.
			for (int i = 0; i < 10; i++) {
				if (names[i] == null || scores[i] == null)
					break;
				Display2.smallFont.drawText(g, String.valueOf(i + 1), x1, y1,
						0xffffff, 0, (byte) 1);
				Display2.smallFont.drawText(g, scores[i], x2, y1, 0xffffff, 0,
						(byte) 1);
				Display2.smallFont.drawText(g, names[i], x3, y1, 0xffffff, 0,
						(byte) 1);
				y1 += fontHeight;
			}
		} else {
			tipStr = "正在读取，请稍候";
			Display2.smallFont.drawText(g, tipStr, x
					+ (width - Display2.smallFont.stringWidth(tipStr)) >> 1, y
					+ (height - Display2.smallFont.lineHeight()) >> 1, 0xff, 0xffffff, (byte) 1);
		}
	}

	/**
	 * 初始化prompt界面
	 */
	public void initPrompt(int score, String prompt, int canvasW, int canvasH) {
		// The panel height leaves one line plus 5 pixels at the bottom for the soft-key labels.
		// uploaded is reset so paintUpload shows this panel first.
		uploadScore = score;
		String txt = prompt
				+ "\n您可以免费上传QQ游戏积分（不含通话费），参与排名。与本游戏的其他玩家和QQ好友进行挑战，还有机会赢得游戏奖励！进入游戏论坛查看更多详细PK战况！";
		width = canvasW;
		height = canvasH;
		textPanel = new MenuItem(txt, width, Display2.smallFont, null,
				(byte) 1);
		textPanel.setBounds(height - Display2.smallFont.lineHeight() - 5,
				Display2.smallFont.lineHeight(), 2);
		uploaded = false;
		loaded = false;
		actionPending = false;
	}

	/**
	 * 发送积分上传请求
	 */
	public void requestUpload() {
		// uploaded is set before sending, so a later key 9 opens the page instead of uploading
		// again.
		uploaded = true;
		client.a(uploadScore, "", 0, 0, "", "", "1:富甲天下");
	}

	/**
	 * 处理上传界面的按键
	 */
	public void handleUploadCommand() {
		if (Display2.consumeKey(10, true)) {
			actionPending = true;
		} else if (Display2.consumeKey(9, true)) {
			if (uploaded)
				requestPage(10);
			else
				requestUpload();
		}
	}

	/**
	 * 画出是否免费提供积分
	 */
	public void paintUpload(Graphics g, int x, int y) {
		// After an upload, the wrapped reply is centred if one arrived with text. Otherwise a
		// fallback question is drawn.
		if (uploaded) {
			if (loaded && lines != null) {
				int y1 = y + (height - lines.length * Display2.smallFont.lineHeight()) >> 1;
				for (int i = 0; i < lines.length; i++)
					Display2.smallFont.drawText(g, lines[i], x
							+ (width - Display2.smallFont
									.stringWidth(lines[i])) >> 1,
							y1 + Display2.smallFont.lineHeight() * i, 0xffffff,
							0, (byte) 1);
			} else {
				String promptStr = "是否返回游戏？";
				Display2.smallFont
						.drawText(
								g,
								promptStr,
								x
										+ (width - Display2.smallFont
												.stringWidth(promptStr)) >> 1,
								y
										+ (height - Display2.smallFont
												.lineHeight()) >> 1, 0xffffff,
								0, (byte) 1);
			}
			Display2.applyClip(g);
			Display2.smallFont.drawText(g, "QQ社区", x, y + height
					- Display2.smallFont.lineHeight(), 0xffffff, 0,
					(byte) 1);
			String tipStr = "返回";
			Display2.smallFont.drawText(g, tipStr, x + width
					- Display2.smallFont.stringWidth(tipStr), y + height
					- Display2.smallFont.lineHeight(), 0xffffff, 0,
					(byte) 1);
		} else {
			if (textPanel != null) {
				textPanel.paint(g, x, y);
				// The panel is painted and then advanced once per paint call.
				textPanel.update();
			}
			Display2.applyClip(g);
			Display2.smallFont.drawText(g, "免费上传", x, y + height
					- Display2.smallFont.lineHeight(), 0xffffff, 0,
					(byte) 1);
			String tipStr = "取消";
			Display2.smallFont.drawText(g, tipStr, x + width
					- Display2.smallFont.stringWidth(tipStr), y + height
					- Display2.smallFont.lineHeight(), 0xffffff, 0,
					(byte) 1);
		}
	}
}
