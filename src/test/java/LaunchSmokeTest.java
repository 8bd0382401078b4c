import static org.junit.Assert.*;
import com.niit.teacherapp.R;
import com.niit.teacherapp.userLogin.Login;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class LaunchSmokeTest {
    @Test public void launches() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull(login.findViewById(R.id.schoolAdd));
    }
}
