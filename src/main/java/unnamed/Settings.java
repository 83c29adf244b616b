package unnamed;

/**
 * <p>Description: 参数项</p>
 */
public final class Settings
{
    /**
     * 构造器
     * 本类没有需要初始化的地方
     */
    public Settings()
    {
    }

    /**
     * 设置排列顺序
     * @param type 排列顺序
     * 参数可以为以下两个之一：
     * 0 升序
     * 1 降序
     */
    public static void setOrderType(int type)
    {
        // Settings live in "HAIDAOSOFTINFO". An existing key is updated in place; otherwise a new
        // entry is appended as key and value joined by ':'.
        if (RecordStore.findEntry("ORDERTYPE", "HAIDAOSOFTINFO") != null)
        {
            // 0 stores ascending; any other value stores descending.
            if (type == 0)
            {
                RecordStore.updateEntry("ORDERTYPE", "ASC", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStore.updateEntry("ORDERTYPE", "DESC", "HAIDAOSOFTINFO");
            }
        }
        else
        {
            RecordStore.removeEntry("ORDERTYPE", "HAIDAOSOFTINFO");
            if (type == 0)
            {
                RecordStore.appendEntry("ORDERTYPE:ASC", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStore.appendEntry("ORDERTYPE:DESC", "HAIDAOSOFTINFO");
            }
        }
    }

    /**
     * 得到排列顺序设置
     * @return 排列顺序设置的值，意义如下：
     * 0 - 升序
     * 1 - 降序
     */
    public static int getOrderType()
    {
        new RecordStore();
        KeyValue kv = RecordStore.findEntry("ORDERTYPE", "HAIDAOSOFTINFO");
        if (kv != null)
        {
            // Any stored value other than "ASC" reads as descending (1).
            if (kv.getValue().equals("ASC"))
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        else //没有这项
        {
            // A missing setting is written as ascending, so the default is persisted on first
            // read.
            setOrderType(0);
            return 0; //升序
        }
    }

    /**
     * 设置标题固定
     * @param isFixed boolean
     */
    public static void setHeadFixed(boolean isFixed)
    {
        if (RecordStore.findEntry("HEADFIXED", "HAIDAOSOFTINFO") != null)
        {
            if (isFixed)
            {
                RecordStore.updateEntry("HEADFIXED", "TRUE", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStore.updateEntry("HEADFIXED", "FALSE", "HAIDAOSOFTINFO");
            }
        }
        else
        {
            RecordStore.removeEntry("HEADFIXED", "HAIDAOSOFTINFO");
            if (isFixed)
            {
                RecordStore.appendEntry("HEADFIXED:TRUE", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStore.appendEntry("HEADFIXED:FALSE", "HAIDAOSOFTINFO");
            }
        }
    }

    /**
     * 是否固定标题
     * @return boolean
     */
    public static boolean isHeadFixed()
    {
        KeyValue kv = RecordStore.findEntry("HEADFIXED", "HAIDAOSOFTINFO");
        if (kv != null)
        {
            // Any stored value other than "TRUE" reads as false.
            if (kv.getValue().equals("TRUE"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else //没有这项
        {
            // A missing setting is written as true and returned as true.
            setHeadFixed(true);
            return true;
        }
    }

    /**
     * 获得滚动速度
     * @return int
     */
    public static int getScrollSpeed()
    {
        // The key is matched literally as spelled. A missing entry returns 40 without storing it.
        // A non-numeric value throws NumberFormatException.
        KeyValue kv = RecordStore.findEntry("SCORLLSPEED", "HAIDAOSOFTINFO");
        if (kv != null)
        {
            return Integer.parseInt(kv.getValue());
        }
        else //没有这项
        {
            return 40;
        }
    }
}
