package com.galmetra.lib.base.bean

/**
 * EventBus event: the course screen must close (the anti-cheat check signed the learner out).
 */
class EventFinishCourseAct
