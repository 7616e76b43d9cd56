/*
 * Maps each site type to a factory that builds that site's component class and loads the site into
 * it. The static block indexes every factory by its site's typeId, so forType is a plain array
 * lookup and createAll walks the same table. Several sites share one component class: four use
 * Gate, and six plus the missile factory site use Workshop.
 */
package com.quavezo.robotic.c.a.d.a.factory;

import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Carrier;
import com.quavezo.robotic.actuator.power.Cell;
import com.quavezo.robotic.actuator.power.Gate;
import com.quavezo.robotic.actuator.power.Generator;
import com.quavezo.robotic.actuator.power.Meter;
import com.quavezo.robotic.actuator.power.PowerMonitor;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.actuator.power.SlotCycler;
import com.quavezo.robotic.actuator.power.Supply;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.actuator.power.Workshop;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

public class ComponentFactories
{
	private static ComponentFactory
		warehouse = new ComponentFactory(Unit.class, SiteRegistry.warehouseSite);
	/**
	 * The only public factory field; the others are reached through forType.
	 */
	public static final ComponentFactory
		base = new ComponentFactory(Supply.class, SiteRegistry.baseSite);
	private static ComponentFactory
		crystal = new ComponentFactory(Gate.class, SiteRegistry.crystalSite),
		iron = new ComponentFactory(Gate.class, SiteRegistry.ironSite),
		stone = new ComponentFactory(Gate.class, SiteRegistry.stoneSite),
		woodcutter = new ComponentFactory(Gate.class, SiteRegistry.woodcutterSite),
		farm = new ComponentFactory(Cell.class, SiteRegistry.farmSite),
		guard = new ComponentFactory(Reservoir.class, SiteRegistry.guardSite),
		defense = new ComponentFactory(Generator.class, SiteRegistry.defenseSite),
		oil = new ComponentFactory(PowerMonitor.class, SiteRegistry.oilSite),
		road = new ComponentFactory(BinnedFirm.class, SiteRegistry.roadSite),
		maintenance = new ComponentFactory(Meter.class, SiteRegistry.maintenanceSite),
		cement = new ComponentFactory(Workshop.class, SiteRegistry.cementSite),
		fuel = new ComponentFactory(Workshop.class, SiteRegistry.fuelSite),
		steel = new ComponentFactory(Workshop.class, SiteRegistry.steelSite),
		semiconductor = new ComponentFactory(Workshop.class, SiteRegistry.semiconductorSite),
		ammunition = new ComponentFactory(Workshop.class, SiteRegistry.ammunitionSite),
		asphalt = new ComponentFactory(Workshop.class, SiteRegistry.asphaltSite),
		robot = new ComponentFactory(SlotCycler.class, SiteRegistry.robotSite),
		missile = new ComponentFactory(Carrier.class, SiteRegistry.missileSite);

	/**
	 * Indexed by Site.typeId and sized to SiteRegistry.siteCount; filled once in the static block
	 * below.
	 */
	private static ComponentFactory factoriesByType[];
	private static boolean assertionsDisabled = !ComponentFactories.class.desiredAssertionStatus();

	public static ComponentFactory forType(Site config)
	{
		// typeId must lie in 0 to siteCount - 1; any other value throws
		// ArrayIndexOutOfBoundsException.
		return factoriesByType[config.typeId];
	}

	public static void createAll()
	{
		// Builds one component per site type in typeId order, and each create loads its site's
		// state.
		for (ComponentFactory factory : factoriesByType) {
			factory.create();
		}
	}

	static {
		// This block follows all field initializers, so every factory it lists already exists;
		// list order does not matter because placement uses typeId.
		final ComponentFactory conveyors[] = {
			warehouse,
			base,
			defense,
			farm,
			guard,
			maintenance,
			woodcutter,
			ammunition,
			cement,
			fuel,
			robot,
			semiconductor,
			steel,
			iron,
			crystal,
			stone,
			oil,
			road,
			asphalt,
			missile,
			new ComponentFactory(Workshop.class, SiteRegistry.missileFactorySite)
		};

		factoriesByType = new ComponentFactory[SiteRegistry.siteCount];

		// index the factories by the type id of their site
		for (ComponentFactory f : conveyors) {
			// Two factories for one type id fail here when assertions are on.
			if (!assertionsDisabled && factoriesByType[f.config.typeId] != null) {
				throw new AssertionError(f.toString());
			}
			factoriesByType[f.config.typeId] = f;
		}

		for (int i = 0; i < SiteRegistry.siteCount; ++i) {
			// Every type id must have a factory; this check also runs only with assertions
			// enabled.
			if (!assertionsDisabled && factoriesByType[i] == null) {
				throw new AssertionError("Factory missing: " + SiteRegistry.allSites[i]);
			}
		}
	}
}
