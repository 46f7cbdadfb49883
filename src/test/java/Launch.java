import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.welcome.FirstStartActivity;
import com.calneto.linglingbang.activity.welcome.WelcomeActivity;
import com.calneto.linglingbang.host.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, on the back-end stand-in, and prints what the screen shows
 * once the splash has gone on to the home screen. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        Activity screen = host.launch(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println(text);
        }
        host.wait(Duration.ofSeconds(4));
        screen = host.follow(screen);
        if (screen instanceof FirstStartActivity) {
            // A new user swipes through the guide and taps its last page.
            ViewPager guide = (ViewPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            host.settle();
            screen.findViewById(R.id.iv_pic).performClick();
            screen = host.follow(screen);
        }
        host.wait(Duration.ofSeconds(2));
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println(text);
        }
        host.server.stop();
    }
}
