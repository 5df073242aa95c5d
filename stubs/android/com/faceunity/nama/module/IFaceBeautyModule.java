// Stand-in for FaceUnity's IFaceBeautyModule: the beauty settings the control view drives (no renderer here).
package com.faceunity.nama.module;

public interface IFaceBeautyModule {
}
