package com.ixvovo.confmodule.util;

import android.content.Context;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.inter.HuaweiLoginImp;
import com.ixvovo.confmodule.service.ServiceManger;

import java.io.File;

/**
 * Points the SDK at the certificates HuaweiLoginImp decoded into the files folder: the root CA
 * folder and either the SM (国密) or the international terminal certificates.
 */
public class GMUtil {

    public static void setSecretCertificate(Context context, boolean isGm) {
        String filesDir = context.getFilesDir().getAbsolutePath() + File.separator;
        String caDir = filesDir + HuaweiLoginImp.root + File.separator;
        String certDir = filesDir + (isGm ? HuaweiLoginImp.smDir : HuaweiLoginImp.inDir) + File.separator;
        if (!new File(caDir).isDirectory() || !new File(certDir).isDirectory()) {
            LogUtil.zzz("setSecretCertificate", "证书目录不存在", isGm);
            return;
        }
        int result = ServiceManger.getServiceMgr().certificateParam(caDir, certDir);
        LogUtil.zzz("setSecretCertificate", "isGm:" + isGm, "result:" + result);
    }
}
