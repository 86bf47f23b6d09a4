package org.cyberix.service.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cyberix.model.BusinessCFEntity;

/**
 * Keeps the entities of one kind for the whole application, by code.
 */
public abstract class BusinessEntityService<T extends BusinessCFEntity> {

    private final Map<String, T> entities = new ConcurrentHashMap<>();

    public T update(T entity) {
        entities.put(entity.getCode(), entity);
        return entity;
    }

    public T findByCode(String code) {
        return code == null ? null : entities.get(code);
    }
}
