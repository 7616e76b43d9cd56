/*
 * Builds a component by reflection from a stored class and loads a site's state into it. The class
 * needs a no-argument constructor and must be a BinnedFirm; any failure inside the try, including
 * the cast, is rethrown as a RuntimeException.
 */
package com.quavezo.robotic.c.a.d.a.factory;

import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.site.Site;

public final class ComponentFactory
{
	private Class componentClass;
	public final Site config;

	public ComponentFactory(Class componentClass, Site config)
	{
		this.componentClass = componentClass;
		this.config = config;
	}

	public final BinnedFirm create()
	{
		BinnedFirm component;
		try {
			component = (BinnedFirm)componentClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		component.loadState(config);
		return component;
	}
}
