/*
 * Not a check but a runner: it follows the activity that MainActivity starts, prints what that
 * screen shows and writes a picture of it. GraphicsMode NATIVE makes Robolectric draw real pixels,
 * so the bitmap holds the rendered screen rather than an empty one.
 */
package drarano.project.bible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import drarano.project.bible.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (README: the start command): MainActivity, then the screen
 * its intent opens. Prints the text that screen shows and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is null if MainActivity started nothing, and the next line would then throw.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity started: " + next.getComponent().getClassName());

        // The started class is loaded by name, so the runner builds whichever screen MainActivity
        // picks; passing the intent gives that activity the same extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Running the main looper lets posted work finish, so the chapter text is loaded before it
        // is printed.
        shadowOf(screen.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Title: " + screen.getTitle());
        System.out.println(((TextView) decor.findViewById(R.id.btnChapterAddress)).getText() + " ("
                + ((TextView) decor.findViewById(R.id.btnTranslationName)).getText() + ")");
        System.out.println(((TextView) decor.findViewById(R.id.txtChapterContent)).getText());

        // The bitmap takes the decor view's size after setup. FileOutputStream does not create the
        // target directory, so it has to exist already, and PNG ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }
}
