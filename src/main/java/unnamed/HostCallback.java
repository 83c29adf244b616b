package unnamed;

import javax.microedition.midlet.MIDlet;

// 宿主窗口操作接口
public interface HostCallback {
	// 获取状态
	int getState();

	// 获取数量
	int getCount();

	// 设置窗口区域
	void setBounds(int x, int y, int width, int height);

	// 设置画面为脏
	void setDirty(boolean dirty);

	// 获得MIDlet
	MIDlet getMidlet();

	// 显示消息
	void showMessage(int messageType, String message);
}
