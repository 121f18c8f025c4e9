package com.lorlelix.interview_songwon.dao;

/**
 * An item of SelfviewApplication's shared lists; none of its members is used here.
 */
public class DaoPracticeInterviewCategory3 {
}
