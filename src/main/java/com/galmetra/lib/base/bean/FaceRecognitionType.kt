package com.galmetra.lib.base.bean

/**
 * The scene a face recognition is asked from; the face module reads it by name.
 */
enum class FaceRecognitionType {
    /** The course anti-cheat check during playback. */
    FaceRecognitionAppCoursePunch,

    /** A live room asking its viewer. */
    FaceRecognitionAppLive
}
