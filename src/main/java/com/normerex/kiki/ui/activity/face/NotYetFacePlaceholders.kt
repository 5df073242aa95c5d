// TEMPORARY placeholders for first-commit classes still on build-support/not-yet.txt (verification area); deleted when those files come in.
package com.normerex.kiki.ui.activity.face
class AuthCenterActivity : android.app.Activity()
class HostGuideActivity : android.app.Activity()
class FaceVerityActivity : android.app.Activity()
class FaceGuideActivity : android.app.Activity()
