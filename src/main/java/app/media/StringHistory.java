/*
 * Holds a process-wide list of strings behind a lazily created singleton. The list is only created
 * by clear(), so clear() must run once before add, size, contains or remove are used. Duplicates
 * are allowed, and remove deletes only the first equal entry.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class StringHistory {
    private List<String> items;
    public static StringHistory instance;
    public static StringHistory getInstance(){
        if(instance==null){
            instance = new StringHistory();
        }
        return instance;
    }

    public List<String> getItems() {
        return items;
    }

    public void add(String value){
        items.add(value);
    }

    public int size(){
        return items.size();
    }

    /**
     * Compares with equals, so matching is exact and case-sensitive.
     */
    public boolean contains(String input){
        boolean found=false;
        if(items.size()>0){
            for (String item:items) {
                if(item.equals(input)){
                    found=true;
                    break;
                }
            }
        }
        return found;
    }

    public void clear(){
        if(items!=null){
            items.clear();
        }
        else{
            items = new ArrayList<>();
        }
    }

    public void remove(String value){
       items.remove(value);
    }
}
