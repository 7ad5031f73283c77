package com.solrazo.meishupai.sql.impl;

import android.util.Log;

import com.solrazo.meishupai.sql.entity.BaseEntity;

import h.a.a.a_2;
import h.a.a.g_2;

import java.util.List;

/**
 * Wraps one dao; every method builds a fresh query on it.
 */
public class DaoImpl<T extends a_2> {

    private T dao;

    public DaoImpl(T dao) {
        this.dao = dao;
    }

    public T getDao() {
        return this.dao;
    }

    public long save(Object t) {
        return dao.insertOrReplace(t);
    }


    /**
     * A null value returns at once without querying. Any failure in the query is logged and
     * swallowed, so the caller sees no error.
     */
    public void delele(g_2 property, Object value) {
        if(value == null) return;
        try {
            h.a.a.l.g_2 qb = dao.queryBuilder();
            qb.a(property.a(value));
            qb.b().b();
        } catch (Exception ex) {
            Log.e("delele", "delele error" + ex.toString());
        }

    }

    /**
     * Returns the first match, or null when the list is empty.
     */
    public BaseEntity findEntityByProperty(g_2
                                                   property, Object value) {
        h.a.a.l.g_2 qb = dao.queryBuilder();
        qb.a(property.a(value));
        List<BaseEntity> list = qb.c();
        if(list.size() == 0) return null;
        else  return list.get(0);
    }


    /**
     * Same rule as above, but for a query builder the caller has already prepared.
     */
    public BaseEntity findEntityByProperty(h.a.a.l.g_2 qb) {
        List<BaseEntity> list = qb.c();
        if(list.size() == 0) return null;
        else  return list.get(0);
    }

    /**
     * OrderProperty is applied before the filter. The list is returned as is and may be empty.
     */
    public List<BaseEntity> findListByPropertyDesc(g_2 OrderProperty,
                                                   g_2 property, Object value) {
        h.a.a.l.g_2 qb = dao.queryBuilder();
        qb.a(OrderProperty);
        qb.a(property.a(value));
        return qb.c();
    }
}
