/*
 * Draws watermarks onto images loaded with Glide. addShuiyinText writes two red text lines into
 * the lower left of a local image and overwrites that file. For a QR watermark, getBitmapOb turns
 * one Glide load into an Observable, waterMarkGenerate pairs the QR and photo loads, and
 * combinationImage paints the QR code into the photo's lower-right corner on a new bitmap.
 */
package com.brimetro.zuzifresh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import track.com.ccpgccuifactory.UIUtils;

public class ShuiYinUtils {

    private ShuiYinUtils() {
    }

    public static void addShuiyinText(final Context mContext, final String srcPath, final String text1, final String text2, final doShuiYinCompeleteListener listener) {
        // An empty path does nothing and the listener is never called; a load or save failure also
        // leaves the listener uncalled.
        if (!TextUtils.isEmpty(srcPath)) {
            Glide.with(mContext).load("file://" + srcPath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap src, GlideAnimation<? super Bitmap> glideAnimation) {
                    // 获取原始图片的宽与高
                    int width = src.getWidth();
                    int height = src.getHeight();
                    // RGB_565 has no alpha channel, so transparent areas of the source are not
                    // kept.
                    Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas cv = new Canvas(newBitmap);
                    // 在0，0坐标开始画入原图
                    cv.drawBitmap(src, 0, 0, null);
                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setColor(Color.RED);
                    textPaint.setTextSize(UIUtils.getTextSizePX(mContext, 28));
                    int srcLength1 = UIUtils.getTextSizePX(mContext, 28) * text1.length();
                    int srcLength2 = UIUtils.getTextSizePX(mContext, 28) * text2.length();
                    // 在制定的位置画入文字
                    cv.drawText(text1, UIUtils.getWR(mContext, 0.0555f), height - UIUtils.getWR(mContext, 0.0555f) - UIUtils.getTextSizePX(mContext, 33), textPaint);
                    // text2 sits on a baseline one 0.0555 width-ratio margin above the bottom
                    // edge, and text1 one text-size-33 step higher, making text1 the upper line.
                    cv.drawText(text2, UIUtils.getWR(mContext, 0.0555f), height - UIUtils.getWR(mContext, 0.0555f), textPaint);
                    // 保存画布
                    cv.save(Canvas.ALL_SAVE_FLAG);
                    cv.restore();
                    File file = new File(srcPath);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        fos.flush();
                        fos.close();
                        if (listener != null)
                            listener.onCompelete("file://" + file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

            });
        }
    }

    public static Observable<Bitmap> getBitmapOb(final Context mContext, final String path) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> ob) throws Exception {
                // Paths starting with "http" load as URLs and anything else as a local file; the
                // emitter sees one bitmap then completion, or an error if Glide fails.
                Glide.with(mContext).load(path.startsWith("http") ? path : ("file://" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap src, GlideAnimation<? super Bitmap> glideAnimation) {
                        ob.onNext(src);
                        ob.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        ob.onError(e);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Bitmap> waterMarkGenerate(final Context mContext, String qrPath, String imgPath) {
        // Each source emits once, so combineLatest yields a single bitmap after both loads finish;
        // an error from either ends the stream, and observers receive the result on the main
        // thread.
        return Observable.combineLatest(getBitmapOb(mContext, qrPath), getBitmapOb(mContext, imgPath), new BiFunction<Bitmap, Bitmap, Bitmap>() {
            @Override
            public Bitmap apply(Bitmap qrBitmap, Bitmap src) throws Exception {
                return combinationImage(qrBitmap, src, mContext);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private static Bitmap combinationImage(Bitmap qrBitmap, Bitmap src, Context mContext) {
        // 获取原始图片的宽与高
        int width = src.getWidth();
        int height = src.getHeight();
        Logger.e(width + "--" + height);
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(newBitmap);
        // 在0，0坐标开始画入原图
        cv.drawBitmap(src, 0, 0, null);
        // The QR code becomes a square of side imgHeight, kept layout_margin_bottom from the right
        // and bottom edges. If these scale to 210 and 20 on a 1080x1920 photo, left = 1080-210-20
        // = 850 and top = 1920-210-20 = 1690, giving the rect 850,1690 to 1060,1900.
        int imgHeight = UIUtils.getWR1080P(mContext, 210);
        int layout_margin_bottom = UIUtils.getWR1080P(mContext, 20);
        int left = width - imgHeight - layout_margin_bottom;
        int top = height - imgHeight - layout_margin_bottom;
        Rect destRect = new Rect(left, top, left + imgHeight, top + imgHeight);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 在制定的位置画入水印图片
        cv.drawBitmap(qrBitmap, null, destRect, textPaint);
        // 保存画布
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newBitmap;
    }

    public interface doShuiYinCompeleteListener {
        void onCompelete(String imgPath);
    }


}
