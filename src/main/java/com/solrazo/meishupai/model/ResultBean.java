package com.solrazo.meishupai.model;

public class ResultBean<T> {

    /**
     * data : {"current_page":1,"per_page":15,"total":4,"data":[{"status":"lost","date":"07/02/16","team":{"name":"Arsenal","code":"ARS"},"oppTeam":{"name":"Swansea","code":"SWA"},"score":"2-0","corners":"4-5"},{"status":"won","date":"05/02/16","team":{"name":"Swansea","code":"SWA"},"oppTeam":{"name":"Arsenal","code":"ARS"},"score":"3-5","corners":"7-5"},{"status":"lost","date":"31/01/16","team":{"name":"Arsenal","code":"ARS"},"oppTeam":{"name":"Swansea","code":"SWA"},"score":"2-0","corners":"4-5"},{"status":"tie","date":"28/01/16","team":{"name":"Swansea","code":"SWA"},"oppTeam":{"name":"Arsenal","code":"ARS"},"score":"3-5","corners":"7-5"}]}
     * message :
     * status : 2000
     */

    public T data;
    public String message;
    public int status;

    /**
     * Treats data as a DataBean, so with any other T the cast throws ClassCastException. A page
     * whose inner data list is null also counts as null.
     */
    public boolean isPageNull() {
        return data == null || ((DataBean) data).data == null;
    }

    /**
     * Returns null rather than a page with a null list, so callers need only one null check.
     */
    public DataBean getPage(){
        if(isPageNull()){
            return null;
        }else{
            return (DataBean) data;
        }
    }
}
