package org.cyberix.service.crm.impl;

import java.math.BigDecimal;

import javax.enterprise.context.ApplicationScoped;

import org.cyberix.model.BusinessCFEntity;

@ApplicationScoped
public class CustomFieldInstanceService {

    public Object getCFValue(BusinessCFEntity entity, String code) {
        return entity.getCfValues().get(code);
    }

    /**
     * Decimal custom fields hold a Double, so a BigDecimal is stored as one.
     */
    public void setCFValue(BusinessCFEntity entity, String code, Object value) {
        entity.getCfValues().put(code, value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value);
    }
}
