/*
 * Action entry built by chaining fluent setters, each assigning one field and returning this; the
 * Intent is stored by reference, so later changes to that Intent object show through here.
 */
package com.solrazo.meishupai.model;

import android.content.Intent;

public class HomeAction {
    public String name;
    public String english;
    public int bgRes;
    public Intent intent;

    public HomeAction name(String name){
        this.name = name;
        return this;
    }

    public HomeAction english(String english){
        this.english = english;
        return this;
    }

    public HomeAction bgRes(int bgRes){
        this.bgRes = bgRes;
        return this;
    }

    public HomeAction intent(Intent intent){
        this.intent = intent;
        return this;
    }


}
