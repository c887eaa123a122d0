package com.dalsanix.brothergamemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the store's stand-in comes up, the manifest's launcher
 * activity opens, the home screen loads its data, and a screenshot goes to target/home.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StoreTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(com.dalsanix.brotherhousekeep.R.id.recycler_view);
        idleUntil("the recommend page", () -> list.getAdapter().getItemCount() > 0);
        long pictures = System.currentTimeMillis() + 2000;
        idleUntil("the pictures", () -> System.currentTimeMillis() > pictures);
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Pictures fade in over their placeholders from their first drawing on: draw, let the fade end, draw again.
        root.draw(new Canvas(bitmap));
        long faded = System.currentTimeMillis() + 500;
        idleUntil("the fade", () -> System.currentTimeMillis() > faded);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen shown; screenshot: " + shot.getAbsolutePath());
    }
}
