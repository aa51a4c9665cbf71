/*
 * Gets the device OAID through MdidSdkHelper and reports it through an OAIdListener. getOAId first
 * loads a certificate PEM from assets named after the package and initialises it until that
 * succeeds. It then sets a global timeout and starts the SDK with a shared IIdentifierListener.
 * The SDK either answers through that listener later, possibly on a worker thread, or returns an
 * error code. On an error code, the listener is called right away with a new IdSupplierImpl. The
 * singleton keeps the last OAID, the current listener and the start time from one call to the
 * next.
 */
package com.dalverex.Jp.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIdUtil {
    private static final String TAG = "OAIdUtil";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OAIdUtil instance = null;
    private boolean isCertInit = false;
    private long beginTime = 0;
    /**
     * Starts as "0" and is set only on success, so a failed call reports "0" or the OAID from an
     * earlier successful call.
     */
    private String mOAId = "0";
    private OAIdListener oaIdListener;

    private OAIdUtil() {
    }

    public static OAIdUtil getInstance() {
        if (instance == null) {
            synchronized (OAIdUtil.class) {
                if (instance == null) {
                    instance = new OAIdUtil();
                }
            }
        }
        return instance;
    }

    private IIdentifierListener iIdentifierListener = new IIdentifierListener() {
        @Override
        public void onSupport(IdSupplier idSupplier) {
            // A null supplier returns before finish, so the listener gets no callback in this
            // case.
            if (idSupplier == null) {
                HiLog.et(TAG, "onSupport: supplier is null");
                return;
            } else if (!idSupplier.isSupported()) {
                HiLog.wt(TAG, "idSupplier.isSupported() = false");
            } else if (idSupplier.isLimited()) {
                HiLog.wt(TAG, "设备限制获取OAID");
            } else {
                mOAId = idSupplier.getOAID();
                // Milliseconds since getOAId set beginTime.
                long endTime = System.currentTimeMillis() - beginTime;
                HiLog.it(TAG, "获取OAID = " + mOAId
                        + ", 耗时" + endTime + "毫秒");
            }
            // Unsupported or limited suppliers still reach this point, so the listener gets the
            // unchanged mOAId.
            finish(mOAId);
        }
    };

    private void finish(String oaId) {
        if (oaIdListener != null) {
            oaIdListener.onFinish(oaId);
        }
    }

    /**
     * Reads the whole asset line by line and adds '\n' after each line, so the PEM keeps its line
     * breaks. Any IOException, such as a missing asset, gives "".
     */
    private String loadPemFromAssetFile(Context context, String assetsFileName) {
        try (InputStream is = context.getAssets().open(assetsFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            HiLog.et(TAG, "loadPemFromAssetFile failed");
            e.printStackTrace();
            return "";
        }
    }

    public void getOAId(Context context, OAIdListener oAIdListener) {
        // Each call replaces the listener, so a late async answer to an earlier call goes to the
        // newest listener.
        this.oaIdListener = oAIdListener;
        beginTime = System.currentTimeMillis();
        // InitCert is tried again on later calls only while it has not yet succeeded. Errors are
        // caught as well as Exceptions, so a library that fails to load leaves isCertInit false
        // instead of crashing.
        if (!isCertInit) {
            try {
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                HiLog.et(TAG, "InitCert failed!");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(4000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // 注意Msa是否有安全证书的问题，如果有，请排查相关的assets。
        // 可能在开发过程中漏掉了assets/xxx.cert.pem证书文件。
        int result = 0;
        try {
            // If InitSdk throws, result stays 0 and reaches the unknown-code branch below.
            result = MdidSdkHelper.InitSdk(context, true, true, false, false, iIdentifierListener);
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            HiLog.it(TAG, "result code is " + result);
        }

        // Passed to onSupport in the synchronous error branches, so those failures take the normal
        // reporting path and end in finish.
        IdSupplierImpl _supplier = new IdSupplierImpl();
        // 同步调用的错误

        if (result == 1008616) {
            //信息1008616：证书未初始化或证书无效
            HiLog.et(TAG, "cert not init or check not pass");
            iIdentifierListener.onSupport(_supplier);
        } else if (result == 1008612) {
            //信息1008612：不支持的设备
            HiLog.et(TAG, "device not supported");
            iIdentifierListener.onSupport(_supplier);
        } else if (result == 1008613) {
            //信息1008613: 加载配置文件出错
            HiLog.et(TAG, "failed to load config file");
            iIdentifierListener.onSupport(_supplier);
        } else if (result == 1008611) {
            //信息1008611：不支持的设备厂商
            HiLog.et(TAG, "manufacturer not supported");
            iIdentifierListener.onSupport(_supplier);
        } else if (result == 1008614) {
            //信息1008614：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            HiLog.it(TAG, "result delay (async)");
        } else if (result == 1008615) {
            //信息1008615：反射调用出错
            HiLog.et(TAG, "sdk call error");
            iIdentifierListener.onSupport(_supplier);
        } else if (result == 1008610) {
            //信息1008610：获取接口是同步的，结果会通过回调返回
            HiLog.it(TAG, "result ok (sync)");
        } else {
            // The async and sync codes above make no call here, because the SDK itself delivers
            // the result through iIdentifierListener. Any other code, including 0 after an
            // exception, reports the current mOAId at once.
            HiLog.wt(TAG, "getDeviceIds: unknown code: " + result);
            finish(mOAId);
        }
    }

    public void loadNativeLibs() {
        HiLog.it(TAG, "newVersion");
        HiLog.it(TAG, "System.loadLibrary(\"msaoaidsec\");");
        // Throws UnsatisfiedLinkError when the library can't be loaded; this method does not catch
        // it.
        System.loadLibrary("msaoaidsec");
    }

    public interface OAIdListener {
        void onFinish(String oaId);
    }
}
