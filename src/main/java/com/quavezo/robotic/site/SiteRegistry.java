/*
 * Creates each site once as a static field and lists them in allSites, whose order becomes every
 * site's typeId, then tunes them in static blocks. Java runs these initialisers in textual order,
 * so the first block can assign typeIds and levels only after allSites exists. The second block,
 * which builds the per-type table, the groups and typeMask, relies on those typeIds already being
 * set. getById reads allSites directly by typeId.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import java.util.LinkedList;

/**
 * Site registry holding all defined site.
 * Use {@link #getById(byte)} to acquire a site by its type id
 * 
 *
 */
public class SiteRegistry
{
	//U Ammunition
	//E Semiconductor
	public static final WoodcutterSite woodcutterSite=new WoodcutterSite(AppUtil.resources.getString(R.string.site_woodcutter),AppUtil.resources.getString(R.string.help_site_woodcutter),
			Textures.Groups.WOODCUTTER,Textures.Sprites.WOODCUTTER).withResource(Commodities.WOOD);
	public static final FarmSite farmSite=new FarmSite(AppUtil.resources.getString(R.string.site_farm),AppUtil.resources.getString(R.string.help_site_farm),Textures.Groups.FARM,
			Textures.Sprites.FARM,Commodities.PLANT.id);
	/**
	 * Resource byte 5 indexes the help glyph, and the range is later set to the same 5.
	 */
	public static final DrillSite crystalSite=new DrillSite('Y',AppUtil.resources.getString(R.string.site_crystal),
			Textures.Groups.CRYSTAL,Textures.Sprites.CRYSTAL).configure((byte)5,Commodities.SILICON.id);
	public static final DrillSite ironSite=new DrillSite('I',AppUtil.resources.getString(R.string.site_iron),
			Textures.Groups.IRON,Textures.Sprites.IRON).configure((byte)4,Commodities.IRON.id);
	public static DrillSite stoneSite=new DrillSite('S',AppUtil.resources.getString(R.string.site_stone),
			Textures.Groups.STONE,Textures.Sprites.STONE).configure((byte)8,Commodities.STONE.id);
	/**
	 * withType also makes this site require map resource 6 for placement.
	 */
	public static OilSite oilSite=new OilSite(AppUtil.resources.getString(R.string.site_oil),AppUtil.resources.getString(R.string.help_site_oil),Textures.Groups.OIL,
			Textures.Sprites.OIL).withType(Commodities.FUEL.id);
	//P Missile Factory
	//A Asphalt Factory
	//V Road
	//N Missile
	//M Maintenance
	//L Robotics Factory
	public static final FactorySite semiconductorSite=new FactorySite('E',AppUtil.resources.getString(R.string.site_semicond),
			new byte[]{Commodities.SILICON.id,Commodities.IRON.id},Commodities.SEMICONDUCTOR.id,Textures.Groups.SEMICONDUCTOR,Textures.Sprites.SEMICONDUCTOR);
	/**
	 * A single input gives a help text with one symbol and no separator.
	 */
	public static final FactorySite fuelSite=new FactorySite('R',AppUtil.resources.getString(R.string.site_fuel),
			new byte[]{Commodities.PLANT.id},Commodities.FUEL.id,Textures.Groups.FUEL,Textures.Sprites.FUEL);
	public static FactorySite ammunitionSite=new FactorySite('U',AppUtil.resources.getString(R.string.site_ammunition),
			new byte[]{Commodities.SILICON.id,Commodities.STEEL.id},Commodities.AMMUNITION.id,Textures.Groups.AMMUNITION,Textures.Sprites.AMMUNITION);
	public static final FactorySite cementSite=new FactorySite('C',AppUtil.resources.getString(R.string.site_cement),
			new byte[]{Commodities.STONE.id},Commodities.CEMENT.id,Textures.Groups.CEMENT,Textures.Sprites.CEMENT);
	public static final FactorySite steelSite=new FactorySite('T',AppUtil.resources.getString(R.string.site_steel),
			new byte[]{Commodities.IRON.id,Commodities.FUEL.id},Commodities.STEEL.id,Textures.Groups.STEEL,Textures.Sprites.STEEL);
	public static FactorySite asphaltSite=new FactorySite('A',AppUtil.resources.getString(R.string.site_asphalt_fac),
			new byte[]{Commodities.STONE.id,Commodities.FUEL.id},Commodities.ASPHALT.id,Textures.Groups.ASPHALT,Textures.Sprites.ASPHALT);
	public static FactorySite missileFactorySite=new FactorySite('P',AppUtil.resources.getString(R.string.site_missile_fac),
			new byte[]{Commodities.STEEL.id,Commodities.FUEL.id},Commodities.MISSILE.id,Textures.Groups.MISSILE_FACTORY,Textures.Sprites.MISSILE_FACTORY);
	public static final RobotSite robotSite=new RobotSite(AppUtil.resources.getString(R.string.site_robot),AppUtil.resources.getString(R.string.help_site_robot),
			Textures.Groups.ROBOT,Textures.Sprites.ROBOT);
	public static final DefenseSite defenseSite=new DefenseSite(AppUtil.resources.getString(R.string.site_defense),AppUtil.resources.getString(R.string.help_site_defense),
			Textures.Groups.DEFENSE,Textures.Sprites.DEFENSE);
	/**
	 * The four-argument SimpleSite constructor makes a disabled site of code 'G' that takes
	 * ammunition.
	 */
	public static final SimpleSite guardSite=new SimpleSite(AppUtil.resources.getString(R.string.site_guard),AppUtil.resources.getString(R.string.help_site_guard),
			Textures.Groups.GUARD,Textures.Sprites.GUARD);
	public static final MissileSite missileSite=new MissileSite(AppUtil.resources.getString(R.string.site_missile),AppUtil.resources.getString(R.string.help_site_missile),
			Textures.Groups.MISSILE,Textures.Sprites.MISSILE);
	
	/**
	 * The char constructor gives 200 slots and input codes 0 to 13.
	 */
	public static final SimpleSite baseSite=new SimpleSite('B',AppUtil.resources.getString(R.string.site_base),AppUtil.resources.getString(R.string.help_site_base),
			Textures.Groups.BASE,Textures.Sprites.BASE);
	public static final SimpleSite warehouseSite=new SimpleSite('H',AppUtil.resources.getString(R.string.site_warehouse),AppUtil.resources.getString(R.string.help_site_warehouse),
			Textures.Groups.WAREHOUSE,Textures.Sprites.WAREHOUSE);
	/**
	 * The trailing byte selects the constructor that yields code 'M' in category 4.
	 */
	public static final SimpleSite maintenanceSite=new SimpleSite(AppUtil.resources.getString(R.string.site_maintenance),AppUtil.resources.getString(R.string.help_site_maintenance),
			Textures.Groups.MAINTENANCE,Textures.Sprites.MAINTENANCE,(byte)0);
	public static RoadSite roadSite=new RoadSite(AppUtil.resources.getString(R.string.site_road),AppUtil.resources.getString(R.string.help_site_road),Textures.Groups.ROAD,
			Textures.Sprites.ROAD);
	
	/**
	 * The index here is the typeId: stone 0, crystal 1, iron 2, woodcutter 3, farm 4, guard 5,
	 * defence 6, and so on up to missile 19 and missile factory 20, so reordering changes getById
	 * results and typeMask.
	 */
	public static final Site[] allSites=new Site[]
	{
		stoneSite,crystalSite,ironSite,woodcutterSite,farmSite,guardSite,defenseSite,maintenanceSite,cementSite,
		fuelSite,steelSite,semiconductorSite,ammunitionSite,robotSite,warehouseSite,baseSite,oilSite,roadSite,
		asphaltSite,missileSite,missileFactorySite
	};
	
	static
	{
		// Must run before maskOf in the next static block, whose assertion rejects the default
		// -99.
		for(byte i=0;i<allSites.length;i++)
			allSites[i].setTypeId(i);
		{
			// setLevel may run only once per site because a second call trips its assertion;
			// producers and battle sites get level 1, while maintenance, the factories and the
			// warehouse get level 2.
			woodcutterSite.setLevel(1);
			woodcutterSite.power=9;
			woodcutterSite.range=1;
			
			stoneSite.setLevel(1);
			stoneSite.power=8;
			
			{
				//crystal site
				crystalSite.setLevel(1);
				crystalSite.power=8;
				ironSite.setLevel(1);
				ironSite.power=8;
				
				//oil site
				oilSite.setLevel(1);
				oilSite.range=6;
				
				//road site 
				roadSite.setLevel(1);
			}
			
			farmSite.setLevel(1);
			farmSite.power=6;
			
			
			guardSite.setLevel(1);
			guardSite.power=25;
			
			{
				//defense site
				defenseSite.setLevel(1);
				defenseSite.power=10;
				defenseSite.radius=10;
			}
			
			{
				//missile site
				missileSite.setLevel(1);
				missileSite.power=25;
			}
			
			{
				//maintenance site
				maintenanceSite.setLevel(2);
			}
			
			{
				//factories
				fuelSite.setLevel(2);
				// Only the sites in this block get a time; all the others keep -1.
				fuelSite.time=6;
				steelSite.setLevel(2);
				steelSite.time=5;
				cementSite.setLevel(2);
				cementSite.time=5;
				
				robotSite.setLevel(2);
				robotSite.time=5;
				
				semiconductorSite.setLevel(2);
				semiconductorSite.time=5;
				
				ammunitionSite.setLevel(2);
				ammunitionSite.time=5;
				
				asphaltSite.setLevel(2);
				asphaltSite.time=5;
				
				missileFactorySite.setLevel(2);
				missileFactorySite.time=5;
				
				warehouseSite.setLevel(2);
				warehouseSite.radius=10;
			}
			
		}
		
		{
			// Radii end as 30 for the base, 10 for the warehouse and defence sites, and 5 for the
			// rest.
			baseSite.radius=30;
			
			// The stone, crystal and iron ranges equal the resource bytes given to configure: 8, 5
			// and 4.
			stoneSite.range=8;
			
			woodcutterSite.range=1;
			crystalSite.range=5;
			ironSite.range=4;
			
			farmSite.alwaysVisible=true;
		}
	}
	
	/**
	 * Filled in the later static block, where entry t holds the sites whose getType() returns t
	 * for t from 0 to 13; sites reporting -1 or a larger value appear in no entry.
	 */
	public static final Site[][] sitesByType;
	
	public static final int siteCount=allSites.length;
	/**
	 * Equals siteCount, 21, not the bound of 14 used to build sitesByType.
	 */
	public static final int typeCount=siteCount;
	public static final FarmSite farm=farmSite;
	public static final RoadSite road=roadSite;
	
	// the sites of each category of the build screen
	public static final Site resourceSite1=stoneSite,resourceSite2=crystalSite,resourceSite3=ironSite,
			resourceSite4=woodcutterSite,resourceSite5=farmSite,resourceSite6=oilSite;
	public static final Site factorySite1=cementSite,factorySite2=fuelSite,factorySite3=steelSite,
			factorySite4=semiconductorSite,factorySite5=ammunitionSite,factorySite6=robotSite,
			factorySite7=asphaltSite,factorySite8=missileFactorySite;
	public static final Site battleSite1=guardSite,battleSite2=defenseSite,battleSite3=missileSite;
	public static final Site otherSite1=maintenanceSite,otherSite2=warehouseSite,otherSite3=roadSite;
	public static final SiteGroups sitesByGroup;
	/**
	 * With guard, missile and defence at typeIds 5, 19 and 6, this sets bits 5, 6 and 19, which is
	 * 524384.
	 */
	public static final long typeMask;
	
	static
	{
		// A local bound for output types, separate from the typeCount field.
		final byte typeCount=14;
		final Site[][] byTypes=new Site[typeCount][];
		for(byte i=0;i<typeCount;i++)
		{
			// Scanning allSites in order keeps each type's sites in typeId order, and a type with
			// no match gets an empty array, not null.
			final LinkedList<Site> typed=new LinkedList<Site>();
			for(Site s:allSites)
				if(s.getType()==i)
					typed.add(s);
			byTypes[i]=typed.toArray(new Site[typed.size()]);
		}
		sitesByType=byTypes;
		// Keys 2 to 6 put farm and fuel in group 2, defence in 3, warehouse in 4, missile and
		// missile factory in 5, and asphalt and road in 6; every other site keeps group 0 for
		// isAvailable.
		sitesByGroup=new SiteGroups(new Object[]{2,farmSite,fuelSite,3,defenseSite,4,warehouseSite,5,
				missileSite,missileFactorySite,6,asphaltSite,roadSite},(byte)0);
		
		typeMask=maskOf(guardSite,missileSite,defenseSite);
		maskOf(guardSite,missileSite,defenseSite);
	}
	
	/**
	 * ORs one bit per site's typeId, so passing the same site twice sets the same bit once.
	 */
	private static long maskOf(final Site... sites)
	{
		long mask=0;
		for(Site s:sites)
		{
			assert(s.typeId>=0):"Not initialised";
			mask|=1<<s.typeId;
		}
		return mask;
	}
	
	public static Site getById(byte id)
	{
		// Negative ids, including the default -99, give null, and ids of 21 or more throw
		// ArrayIndexOutOfBoundsException; for example, 6 returns the defence site.
		return id<0?null:allSites[id];
	}
	
}
