/*
 * Routes every command from the app's screens to GPS, choosing a branch by the currentScreen
 * string that GPS sets each time it shows a screen. On the main menu the selected list index picks
 * an action. On any other screen Back returns to the main menu first, and the connect and settings
 * screens then handle the device choice and the unit setting.
 */
package gps;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MenuListener implements CommandListener {
    GPS gps;
    /**
     * Null until GPS first shows the main menu; commandAction calls equals on it for every
     * command.
     */
    String currentScreen;
    public MenuListener(GPS gps) {
        this.gps = gps;
        }

    public final void commandAction(Command command, Displayable displayable) {

        if (currentScreen.equals("MainMenu")) {

            if (command == Commands.selectCommand){
                List list = (List) displayable;
                // Indexes follow the item order in buildMainMenu, and report modes are different
                // numbers: item 5 opens mode 6, item 6 opens mode 7. Items 3, 4 and 9 to 12 have
                // no case, so selecting them does nothing.
                switch (list.getSelectedIndex()) {
                    case 0: //Connect GPS
                        gps.startConnect();
                        return;

                    case 1: //Navigate
                        gps.showReportMenu(1);
                        return;

                    case 2://Satellites
                        gps.showReportMenu(2);
                        return;

                  
                    case 5://Direction Compass
                        gps.showReportMenu(6);
                        return;

                    case 6://Trip Details
                        gps.showReportMenu(7);
                        return;

                    case 7://Speed Accel Stats
                        gps.showReportMenu(8);
                        return;

                    case 8://Performance Stats
                        gps.showReportMenu(9);
                        return;


                    case 13://Other Settings
                        gps.showUnitSettings();
                        return;

                    case 14://Exit
                        gps.exitApp();
                        return;

                    
                }
            }
        }
        else {

            // Back is handled here for every non-main screen, so the branches below see only their
            // other commands.
            if (command == Commands.backCommand) {
                gps.showMainMenu();
                return;
            }

            if(currentScreen.equals("ConnectMenu"))
            {
                 if (command == Commands.backCommand) {
                     gps.showMainMenu();
                 }
                 if (command == Commands.selectCommand){
                        List list = (List) displayable;
                        // The selected list index goes straight to BtClient as its device index.
                        gps.connectToDevice(list.getSelectedIndex());
                        return;
                    }

                }
            else if (currentScreen.equals("OtherSettings"))
            {
                if(command == Commands.okCommand) {
                    int unitType=gps.unitChoiceGroup.getSelectedIndex();
                    // Index 0 is KM; any other index means Miles.
                    switch(unitType) {
                        case 0:
                            System.out.println(0);
                            gps.useKm=true;
                            break;
                        default:
                            gps.useKm=false;
                            break;
                    }
                    gps.showMainMenu();
                    return;
                }
                else if (command == Commands.backCommand) {
                    gps.showMainMenu();
                    return;
                }


            }
            else if (command == Commands.exitCommand) {
                gps.exitApp();
                }
            }

        }
}

//END OF public class MenuListener implements CommandListener
