/*
 * Supplies the generic List<String> type that Gson needs to parse a JSON array of image strings.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ImageListTypeToken extends TypeToken<List<String>> {
    ImageListTypeToken(TeacherReviewsDetailActivity activity) {
        super();
    }
}
