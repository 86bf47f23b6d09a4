package org.cyberix.service.script;

import java.util.Map;

import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

import org.cyberix.admin.exception.BusinessException;

/**
 * A script that the platform runs with a context, the entity concerned under CONTEXT_ENTITY.
 */
public abstract class Script {

	public static final String CONTEXT_ENTITY = "CONTEXT_ENTITY";

	/**
	 * @return the application's bean whose class has this simple name, or null
	 */
	protected Object getServiceInterface(String serviceInterfaceName) {
		BeanManager beanManager = CDI.current().getBeanManager();
		for (Bean<?> bean : beanManager.getBeans(Object.class, Any.Literal.INSTANCE)) {
			if (bean.getBeanClass().getSimpleName().equals(serviceInterfaceName)) {
				return beanManager.getReference(bean, bean.getBeanClass(), beanManager.createCreationalContext(bean));
			}
		}
		return null;
	}

	public abstract void execute(Map<String, Object> methodContext) throws BusinessException;
}
