package unnamed;

/**
 * weapon and armor are looked up by id when the slot is built.
 */
public class EquipSlot {
    public EquipSlot(int weaponid, int armorid, int level) {
        weapon = GameCanvas.findPet(weaponid);
        armor = GameCanvas.findSkill(armorid);
        this.level = level;
    }

    /**
     * Replaces only the armor and leaves weapon and level unchanged.
     */
    public void setArmor(int armorid) {
        armor = GameCanvas.findSkill(armorid);
    }

    public Template weapon;
    public Skill armor;
    public int level;
}
