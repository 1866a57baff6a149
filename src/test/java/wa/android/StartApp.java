package wa.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (mvn -q test -Dtest=StartApp): the stand-in server on a free loopback port, then the app from
 * its launcher, printing the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        System.out.println("stand-in server: " + driver.serverAddress());
        driver.launch();
        System.out.println(driver.screen());
        driver.stop();
    }
}
