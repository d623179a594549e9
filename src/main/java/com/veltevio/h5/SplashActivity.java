/*
 * Shows the drawables named game_splash_img_0, _1, and so on, one after another, then hands over
 * to MainActivity. startSplash collects the resource ids up to the first missing index and builds
 * a full-screen container holding one ImageView. showImage then chains itself through the
 * animation end callback. Each image fades in over 500 ms, stays fully visible until 1500 ms, and
 * fades out by 2000 ms. When no images exist or the list runs out, onSplashStop starts
 * MainActivity and finishes this activity.
 */
package com.veltevio.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    private ImageView splashImage;
    private RelativeLayout container;

    /**
     * Keeps a second call from starting another image while one is still animating.
     */
    private boolean animating = false;
    private List<Integer> imageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startSplash();

    }

    public void startSplash() {
        // Without image 0 nothing is shown, even if later indexes exist.
        int imgId = getResources().getIdentifier("game_splash_img_0", "drawable", getPackageName());
        if (imgId == 0) {
            onSplashStop();
            return;
        }
        int i = 0;
        // Stops at the first missing index. With only _0, _1 and _3 present, the first two are
        // shown and _3 is never reached.
        while (true) {
            imgId = getResources().getIdentifier("game_splash_img_" + i, "drawable", getPackageName());
            i++;

            if (imgId == 0) {
                break;
            }
            imageIds.add(imgId);
        }
        initViews();
        showImage(0);

    }

    public void stopSplash() {
        onSplashStop();
    }

    private void initViews() {
        container = new RelativeLayout(this);
        container.setBackgroundColor(getBackgroundColor());
        // Starts invisible; showImage makes it visible as each animation begins.
        container.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashImage, childParams);
        setContentView(container, parentParams);
    }

    private static Animation createFadeAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500L);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500L);
        fadeOut.setDuration(500L);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        return animation;
    }

    private void showImage(final int index) {
        //如果index超过数组大小就停止
        if (imageIds.size() > index) {
            //如果动画正在展示就return掉
            if (animating) {
                return;
            }
            // Cleared only in onAnimationEnd, so a call made during an animation is ignored rather
            // than restarting it.
            animating = true;
            //给图片控件设置当前需要显示的图片
            splashImage.setImageResource(imageIds.get(index));
            //创建一个透明度渐变动画
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);
            //和一个透明度渐变动画
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
            fadeOut.setInterpolator(new AccelerateInterpolator());
            // Together with the 500 ms fade-in, this leaves the image fully visible for one second
            // before it fades out.
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);
            //将动画放到动画集合中
            AnimationSet animationSet = new AnimationSet(false );
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(fadeOut);
            //动画执行完后显示下一个图
            animationSet.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the container between images so the next one fades in from nothing.
                    container.setVisibility(View.INVISIBLE);
                    animating = false;
                    // Moves on to the next index. After the last image, the size check fails and
                    // onSplashStop runs.
                    showImage(index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            //执行动画
            container.startAnimation(animationSet);
            //显示子视图
            container.setVisibility(View.VISIBLE);
        } else {
            //展示完成，回调方法
            onSplashStop();
        }
    }

    public void onSplashStop() {
        Log.d("QuickSplashActivity", "onSplashStop");
        // Opens the game activity, then finishes this one so that Back does not return to the
        // splash.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public int getBackgroundColor() {
        // The white background shows through while each image fades in and out.
        return Color.WHITE;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAndShowImage() {
        container = new RelativeLayout(this);
        container.setBackgroundColor(getBackgroundColor());
        container.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashImage, childParams);

        setContentView(container, parentParams);
        showImage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the splash sequence again through startSplash.
        startSplash();
    }

}
