/*
 * Reads and writes user settings as entries of the HAIDAOSOFTINFO record store. Each setter
 * updates the existing entry for its key; when none is found, it removes the key and appends a
 * single "KEY:VALUE" string. The order type and head-fixed getters turn a missing entry into a
 * stored default (ascending and fixed), so later calls find it. The scroll speed is only read here
 * and falls back to 40.
 */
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
        // type 0 stores "ASC"; any other value stores "DESC".
        if (RecordStoreUtil.findEntry("ORDERTYPE", "HAIDAOSOFTINFO") != null)
        {
            if (type == 0)
            {
                RecordStoreUtil.updateEntry("ORDERTYPE", "ASC", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStoreUtil.updateEntry("ORDERTYPE", "DESC", "HAIDAOSOFTINFO");
            }
        }
        else
        {
            RecordStoreUtil.removeEntry("ORDERTYPE", "HAIDAOSOFTINFO");
            if (type == 0)
            {
                RecordStoreUtil.appendEntry("ORDERTYPE:ASC", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStoreUtil.appendEntry("ORDERTYPE:DESC", "HAIDAOSOFTINFO");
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
        KeyValue kv = RecordStoreUtil.findEntry("ORDERTYPE", "HAIDAOSOFTINFO");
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
            // A missing entry is written as ascending, so the next call finds it.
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
        if (RecordStoreUtil.findEntry("HEADFIXED", "HAIDAOSOFTINFO") != null)
        {
            if (isFixed)
            {
                RecordStoreUtil.updateEntry("HEADFIXED", "TRUE", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStoreUtil.updateEntry("HEADFIXED", "FALSE", "HAIDAOSOFTINFO");
            }
        }
        else
        {
            RecordStoreUtil.removeEntry("HEADFIXED", "HAIDAOSOFTINFO");
            if (isFixed)
            {
                RecordStoreUtil.appendEntry("HEADFIXED:TRUE", "HAIDAOSOFTINFO");
            }
            else
            {
                RecordStoreUtil.appendEntry("HEADFIXED:FALSE", "HAIDAOSOFTINFO");
            }
        }
    }

    /**
     * 是否固定标题
     * @return boolean
     */
    public static boolean isHeadFixed()
    {
        KeyValue kv = RecordStoreUtil.findEntry("HEADFIXED", "HAIDAOSOFTINFO");
        if (kv != null)
        {
            // Any stored value other than "TRUE" reads as not fixed.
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
        // The key is spelled "SCORLLSPEED". A missing entry returns 40 without being written, and
        // a stored value that is not a decimal integer makes parseInt throw NumberFormatException.
        KeyValue kv = RecordStoreUtil.findEntry("SCORLLSPEED", "HAIDAOSOFTINFO");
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
