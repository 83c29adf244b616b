package unnamed;

// 标识接口(可取得标识)
public interface Labeled {
	// 标识
	String getLabel();
}
