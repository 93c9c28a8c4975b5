/*
 * Page that gets an image from the camera or the gallery, crops it with CropImage, and hands the
 * cropped path to a ResultCallback. takePhoto writes the capture to a timestamped jpg in the app's
 * temp cache directory and uses request code 9. pickFromGallery uses code 10. Both results lead to
 * startCrop, which uses code 111. onActivityResult dispatches on these three codes. The camera
 * path depends on cameraFile having been set by takePhoto on the same fragment instance.
 */
package com.zenravio.navku.activity.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.OnClick;

import com.jyx.view.crop.CropImage;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.ResultCallback;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;

public class StickerImgageFragment  extends BaseFragment{
    /**
     * Set by takePhoto before the camera opens and read when code 9 returns; on a new fragment
     * instance it is null and the result is ignored.
     */
    File cameraFile;
    /**
     * Receives the cropped image path; while it is unset, the crop result is dropped.
     */
    ResultCallback listener;
    public static StickerImgageFragment newInstance() {
        StickerImgageFragment fragment = new StickerImgageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sticker_image;
    }

    @Override
    public void initView() {

    }

    /**
     * Passes the source URI under "image-path" and asks for a 200:200, that is square, aspect with
     * scaling; the cropped path comes back under the same key with code 111.
     */
    public void startCrop(Uri fileUrl) {
        Intent    intent = new Intent();
        intent.setClass(getActivity(), CropImage.class);
        intent.putExtra( "image-path", fileUrl);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 200);
        intent.putExtra("aspectY", 200);
        startActivityForResult(intent, 111);
    }


    @Override
    public void lazyLoad() {
    }

    protected void takePhoto() {
        File imageFileDir = new File(AKuApp.getTempCacheDir(getContext()));
        // Creates the cache directory on first use so the camera app has a folder to write into.
        if (!imageFileDir.exists() && !imageFileDir.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            imageFileDir.mkdirs();
        }
        String storageDir;
        // Naming the file by the current millisecond keeps successive captures from overwriting
        // each other.
        storageDir = imageFileDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        cameraFile = new File(storageDir);
        Intent  cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }


        // resolveActivity returns null when no installed app handles image capture; a toast is
        // shown instead.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        getActivity(), getActivity().getPackageName() +
                                ".fileprovider", cameraFile));

                startActivityForResult(cameraIntent,  9);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(cameraIntent,  9);
            }



        } else {
            Toast.makeText(getActivity(), R.string.camera_out,
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void pickFromGallery() {

        Intent intent;
        // Before KitKat it uses GET_CONTENT filtered to images; later versions pick straight from
        // MediaStore images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent,  10);



    }

    /**
     * Checks the returned URI by querying its MediaStore DATA column. A null or "null" path shows
     * a toast instead of cropping. When the resolver gives no cursor, the URI path is checked as a
     * file on disk. In every successful case, startCrop receives the original URI, not the
     * resolved path.
     */
    protected void resolveGalleryUri(Uri intentUri) {

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor c = getActivity().getContentResolver().query(intentUri, filePathColumn, null, null, null);

        if (null != c) {
            c.moveToFirst();

            int columnIndex = c.getColumnIndex(filePathColumn[0]);

            String imagePath = c.getString(columnIndex);
            // The cursor is closed as soon as the one value is read, before any branching.
            c.close();


            if (null == imagePath || imagePath.equals("null")) {
                Toast t = Toast.makeText(getActivity(), R.string.pic_not_found,
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();

            } else {

                File imageFile = new File(imagePath);

                startCrop(intentUri);



            }
            return;
        } else {

            File imageFile = new File(intentUri.getPath());
            if (!imageFile.exists()) {
                Toast t = Toast.makeText(getActivity(), R.string.pic_not_found,   Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            startCrop(intentUri);
        }






    }

    /**
     * Attached to both entries by StickerImgageFragment_ViewBinding.
     */
    @OnClick
    public void onClick(View v) {

        Intent mIntent = new Intent();
        switch (v.getId()) {

            case R.id.vistag_picture_editing_take_photo_ll:
                takePhoto();
                break;

            case R.id.vistag_picture_editing_local_pictures_ll:
                pickFromGallery();
                break;

            default:
                break;
        }
    }
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.LogError("dbg",resultCode+"=resultCode=onActivityResult==Fragment=requestCode="+requestCode);
        switch (requestCode) {
            case 10:

                if (data != null) {
                    Uri intentUri = data.getData();
                    if (intentUri != null)
                        resolveGalleryUri(intentUri);
                }
                break;

            case 9:
                // Success is judged only by whether the capture file now exists; resultCode is not
                // checked.
                if (null != cameraFile&&cameraFile.exists()) {
                    startCrop(Uri.fromFile(cameraFile));
                }

                break;

            case 111:

                if (data != null) {
                    Log.i("aa","start======startScreenRecord========");
                    // The cropped path is passed on unchanged.
                    String path = data.getStringExtra("image-path");

                            if (listener!=null)
                            {
                                listener.onResult(path);
                            }







                }
                break;


        }
    }







}
