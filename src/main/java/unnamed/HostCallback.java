package unnamed;

import javax.microedition.midlet.MIDlet;

// 宿主窗口操作接口
public interface HostCallback {
	// 获取宽度
	int getWidth();

	// 获取高度
	int getHeight();

	// 重绘窗口区域
	void repaint(int x, int y, int width, int height);

	// 广告点击处理完毕，需要时退出
	void clickHandled(boolean mustExit);

	// 获得MIDlet
	MIDlet getMidlet();

	// 显示消息
	void showMessage(int messageType, String message);
}
