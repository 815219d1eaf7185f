package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the purchase text messages through the phone's messaging API
 */
public final class SmsCodes {
	// the billing service number, a placeholder
	private static final String number = "01012345678";

	public static String[] failureLines = { "短信没有发送成功", "可能的原因如下：", "1.手机欠费或者停机",
			"2.所在地区没有信号", "3.手机不允许发送短信", "4.运营商网络繁忙", "请稍后再试一次哦" };

	public static String moreText = "如果短信一直发送失败，请先确认手机话费充足并且信号良好，再看看手机是否允许本游戏发送短信，"
			+ "部分机型需要在设置中打开网络权限。若问题仍然存在，请拨打客服电话010-12345678，我们会尽快为您解决，谢谢您的支持！";

	public final byte sendSingle(byte code) {
		return send(code, 1);
	}

	public final byte sendDouble(byte code) {
		return send(code, 2);
	}

	/**
	 * 0 when every message went, 1 when the user refused, -1 when the first failed and 2 when a
	 * later one failed.
	 */
	private byte send(byte code, int count) {
		for (int i = 0; i < count; i++) {
			try {
				MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
				TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(String.valueOf(code));
				connection.send(message);
				connection.close();
			} catch (SecurityException e) {
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return (byte) (i == 0 ? -1 : 2);
			}
		}
		return 0;
	}
}
