package com.solrazo.meishupai.ui.teacherreviews;

import d.d.c.x.a_2;

import java.util.List;

/**
 * Subclass that fixes the type argument to List<String>. It is used when reading the homework img
 * list.
 */
class ImageListTypeToken extends a_2<List<String>> {
    ImageListTypeToken(TeacherReviewsDetailActivity activity) {
        super();
    }
}
