/*
 * Wraps one greenDAO AbstractDao to give an entity type short calls for save, delete by a property
 * value, and lookups by a property value. Each method builds a fresh QueryBuilder from the wrapped
 * dao, except the lookup overload that runs a query the caller has already built.
 */
package com.solrazo.meishupai.sql.impl;

import android.util.Log;

import com.solrazo.meishupai.sql.entity.BaseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DaoImpl<T extends BaseEntity> {

    private AbstractDao<T, ?> dao;

    public DaoImpl(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public AbstractDao<T, ?> getDao() {
        return this.dao;
    }

    /**
     * insertOrReplace writes the row, replacing any row with the same key, and returns the row id
     * greenDAO reports.
     */
    public long save(T t) {
        return dao.insertOrReplace(t);
    }


    public void delete(Property property, Object value) {
        // A null value deletes nothing instead of building an equality test on null.
        if(value == null) return;
        try {
            QueryBuilder<T> qb = dao.queryBuilder();
            qb.where(property.eq(value));
            // Deletes in the database directly and leaves any already loaded entity objects in the
            // dao's cache.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {
            // Errors are only logged; the method returns normally either way.
            Log.e("delele", "delele error" + ex.toString());
        }

    }

    public T findEntityByProperty(Property
                                                   property, Object value) {
        QueryBuilder<T> qb = dao.queryBuilder();
        qb.where(property.eq(value));
        List<T> list = qb.list();
        // Loads every match, then returns the first one, or null when nothing matches.
        if(list.size() == 0) return null;
        else  return list.get(0);
    }


    /**
     * The caller supplies the whole query; an empty result gives null here too.
     */
    public T findEntityByProperty(QueryBuilder<T> qb) {
        List<T> list = qb.list();
        if(list.size() == 0) return null;
        else  return list.get(0);
    }

    public List<T> findListByPropertyDesc(Property OrderProperty,
                                                   Property property, Object value) {
        QueryBuilder<T> qb = dao.queryBuilder();
        // Matches of property equal to value come back sorted descending by OrderProperty, or as
        // an empty list.
        qb.orderDesc(OrderProperty);
        qb.where(property.eq(value));
        return qb.list();
    }
}
