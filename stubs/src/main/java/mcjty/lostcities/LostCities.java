// Stand-in of Lost Cities mcjty.lostcities.LostCities, for the brivibex mod.
package mcjty.lostcities;

public class LostCities {
    public static LostCitiesImp lostCitiesImp = new LostCitiesImp();
}
