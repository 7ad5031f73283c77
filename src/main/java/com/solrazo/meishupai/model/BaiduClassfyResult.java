/*
 * Models a classification reply: a count, a log id and a list of entries, each with a root
 * category string, a keyword, a score and a nested info object. In the sample, entries appear in
 * descending score order: 0.424496, 0.251646, 0.249836.
 */
package com.solrazo.meishupai.model;

import java.util.List;

public class BaiduClassfyResult {

    /**
     * result : [{"root":"人物-人物特征","keyword":"前面","score":0.424496,"baike_info":{"baike_url":"http://baike.baidu.com/view/21804.htm","image_url":"","description":"前面"}},{"root":"姿态","keyword":"站位","score":0.251646,"baike_info":{"baike_url":"","image_url":"","description":""}},{"root":"服饰配件-头饰","keyword":"头饰","score":0.249836,"baike_info":{"baike_url":"","image_url":"","description":""}}]
     * result_num : 3
     * log_id : 5452692585224839
     */

    public int result_num;
    /**
     * A long here, unlike the String log_id in the body-keypoint result.
     */
    public long log_id;
    public List<ResultBean> result;

    public static class ResultBean {
        /**
         * root : 人物-人物特征
         * keyword : 前面
         * score : 0.424496
         * baike_info : {"baike_url":"http://baike.baidu.com/view/21804.htm","image_url":"","description":"前面"}
         */

        public String root;
        public String keyword;
        public double score;
        public BaikeInfoBean baike_info;

        public static class BaikeInfoBean {
            public String baike_url;
            public String image_url;
            public String description;
        }
    }
}
