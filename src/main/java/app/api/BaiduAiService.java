package app.api;

import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;

import e.a.g_2;

import f.h0;
import f.j0;

import i.b0.a_2;
import i.b0.c_2;
import i.b0.e_2;
import i.b0.f_2;
import i.b0.m;
import i.b0.r;
import i.b0.s;
import i.b0.u;
import i.b0.v;
import i.d_2;

import java.util.Map;

/**
 * Each call takes its full target URL as an argument. The face, classify and body calls also send
 * the token under the name access_token.
 */
public interface BaiduAiService {
    @m
    g_2<BaiduFaceResult> detectFace(@v String url, @r("access_token") String token, @a_2 h0 body);

    @e_2
    @m
    g_2<BaiduClassfyResult> classifyImage(@v String url, @r("access_token") String token, @c_2("image") String base64);

    @f_2
    g_2<Map<String, String>> queryGet(@v String url, @s Map<String, String> parms);

    /**
     * The download call used by FileDownloader and DownloadCallback.
     */
    @f_2
    @u
    d_2<j0> downloadUrl(@v String downloadUrl);

    @e_2
    @m
    g_2<BaiduBodyResult> detectBody(@v String url, @r("access_token") String token, @c_2("image") String base64);
}
