/*
 * Serializable template bundling two int type codes with a HeadMode and a LimbMode, both also
 * Serializable, so the whole object serializes.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

/**
 * 摄像头预览界面的模板模型
 */
public class CameraTemplateModel implements Serializable {
    public int templateType;
    public int materialType;
    public HeadMode headMode;
    public LimbMode limbMode;
}
