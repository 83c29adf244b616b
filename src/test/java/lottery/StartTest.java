/*
 * Checks a first start: the main menu has eight entries from 双色球 to 关于, each of the four draw
 * stores is seeded with 30 records, and the settings store holds RUN.
 */
package lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Phone;
import midlet.MainMenu;

public class StartTest {
    @Test
    public void firstStartReachesMainMenuAndSeedsThirtyDrawsOfEachGame() throws Exception {
        MainMenu menu = Phone.start();
        assertEquals(8, menu.size());
        assertEquals("双色球", menu.getString(0));
        assertEquals("关于", menu.getString(7));
        String[] stores = {"HAIDAOSSQ", "HAIDAOQLC", "HAIDAOC3D", "HAIDAO3DSHIJI"};
        for (int i = 0; i < stores.length; i++) {
            assertEquals(stores[i], 30, Phone.records(stores[i]).size());
        }
        assertTrue(Phone.records("HAIDAOSOFTINFO").containsKey("RUN"));
    }
}
