package com.elrorio.httpapplet;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.core.IconTypes;
import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.core.StatusReporter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class HttpApplet extends JApplet {
    private static final String PLAIN_LOOK_AND_FEEL;
    private static final String DEFAULT_ALLOY_THEME;
    private static final String SECOND_ALLOY_THEME;
    private static final String FIRST_ALLOY_THEME;
    private static final String THIRD_ALLOY_THEME;
    public static String alloyThemeName;
    private static final String[] labels;

    protected final Localizer2 services = new Localizer2(this);

    // all ui widgets
    private JLabel statusLabel;
    protected JPanel mainPanel;
    private JPanel browsePanel;
    private FileTree directoryTree;
    private FileTableModel fileTableModel;
    private DragTable fileTable;
    private JScrollPane fileScrollPane;
    private JScrollPane treeScrollPane;
    private JSplitPane mainSplit;
    private JSplitPane leftSplit;
    private JSplitPane rightSplit;
    private RevertableTextField addressField;
    private LocalizedButton parentButton;
    private LocalizedButton homeButton;
    private LocalizedButton refreshButton;
    private LocalizedButton stopButton;
    private SortHeaderRenderer headerRenderer;
    private ThumbnailPanel infoPanel;
    private DefaultTableCellRenderer rightRenderer;
    private DefaultTableCellRenderer centerRenderer;
    private JLabel countLabel;
    private JLabel pathLabel;
    private JLabel previewLabel;
    private FileDropTable detailTable;
    private FileDropPane detailScrollPane;
    private FileCallback pathHistory;
    public static int instanceCount;
    private JPanel buttonPanel;
    private SortHeaderRenderer detailHeaderRenderer;
    private ProgressPanel dropPanel;

    static {
        String[] strings = new String[15];
        DEFAULT_ALLOY_THEME = decode(toChars(""));
        THIRD_ALLOY_THEME = decode(toChars(""));
        PLAIN_LOOK_AND_FEEL = decode(toChars(""));
        FIRST_ALLOY_THEME = decode(toChars(""));
        SECOND_ALLOY_THEME = decode(toChars(""));
        strings[0] = decode(toChars(""));
        strings[1] = decode(toChars(""));
        strings[2] = decode(toChars(""));
        strings[3] = decode(toChars(""));
        strings[4] = decode(toChars(""));
        strings[5] = decode(toChars(""));
        strings[6] = decode(toChars(""));
        strings[7] = decode(toChars(""));
        strings[8] = decode(toChars(""));
        strings[9] = decode(toChars(""));
        strings[10] = decode(toChars(""));
        strings[11] = decode(toChars(""));
        strings[12] = decode(toChars(""));
        strings[13] = decode(toChars(""));
        strings[14] = decode(toChars(""));
        labels = strings;
        alloyThemeName = decode(toChars(""));
    }

    private void addSelectedFiles() {
        if (fileTable.getSelectedRow() >= 0) {
            for (int index : fileTable.getSelectedRows()) {
                FileItem listItem = (FileItem) fileTable.getValueAt(index, 0);
                File dir = listItem.getFile();
                if (dir != null) {
                    if (dir.isDirectory()) {
                        FileUtils.startScan(dir, pathHistory, ((SessionState) services.get(SessionState.class)).getFileSelector());
                    } else {
                        pathHistory.addFile(new FileItem(dir));
                        pathHistory.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        services.disposeAll();
        System.gc();
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public FileCallback getPathHistory() {
        return pathHistory;
    }

    public ProgressPanel getDropPanel() {
        return dropPanel;
    }

    @Override
    public void init() {
        applyLookAndFeel();
        services.register(new StatusReporter(services, getContentPane()));
        services.register(new SessionState(services));
        services.register(new Localizer(services));
        services.register(new IconTypes(services));
        ((SessionState) services.get(SessionState.class)).initialize();

        DebugLog.getInstance().setEnabled(((SessionState) services.get(SessionState.class)).getDebugSetting());

        getContentPane().setLayout(new BorderLayout());
        setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        setVisible(false);

        if (((SessionState) services.get(SessionState.class)).isWarningEnabled()) {
            getContentPane().add(new WarningPanel(), labels[3]);
            DebugLog.log(labels[2]);
        }
        if (((SessionState) services.get(SessionState.class)).isSimpleLayout()) {
            buildSimpleLayout();
        } else buildFullLayout();
    }

    private void buildSimpleLayout() {
        directoryTree = new FileTree(services);
        this.addExpansionListener();
        this.bindTreeSelection();

        addressField = new RevertableTextField(40);
        addressField.setHorizontalAlignment(SwingConstants.LEFT);
        bindAddressField();

        treeScrollPane = new JScrollPane(directoryTree);
        treeScrollPane.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        fileTableModel = new FileTableModel(services);
        FileSelectionPanel filePanel = new FileSelectionPanel(this, fileTableModel);
        filePanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        leftSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, filePanel);

        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        dropPanel = new ProgressPanel(services);
        dropPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        dropPanel.setBorder(BorderFactory.createEtchedBorder());

        leftSplit.setDividerLocation(240);
        previewLabel = new JLabel();
        pathHistory = new FileCallback(services, previewLabel);
        refreshButton = new LocalizedButton(services, labels[1]);
        detailTable = new FileDropTable(services, pathHistory);

        mainPanel.add(leftSplit, labels[0]);
        getContentPane().add(mainPanel, labels[0]);
        directoryTree.expandAll();
        repaint();
        this.setVisible(true);
    }

    private void addExpansionListener() {
        directoryTree.addTreeExpansionListener(new TreeExpandListener(this));
    }

    private void bindTreeSelection() {
        directoryTree.addTreeSelectionListener(new TreeSelectionHandler(this));
    }

    private void bindAddressField() {
        addressField.addActionListener(new GoToPathListener(this));
    }

    private void buildFullLayout() {
        directoryTree = new FileTree(services);
        homeButton = new LocalizedButton(services, labels[11]);
        parentButton = new LocalizedButton(services, labels[7]);
        refreshButton = new LocalizedButton(services, labels[1]);
        stopButton = new LocalizedButton(services, labels[6]);
        homeButton.setEnabled(false);
        refreshButton.setEnabled(false);
        parentButton.setEnabled(false);
        addressField = new RevertableTextField(40);
        addressField.setHorizontalAlignment(SwingConstants.LEFT);
        headerRenderer = new SortHeaderRenderer();
        detailHeaderRenderer = new SortHeaderRenderer();

        directoryTree.addTreeExpansionListener(new TreeExpansionHandler(this));

        leftSplit = new JSplitPane();
        rightSplit = new JSplitPane();
        statusLabel = new JLabel();
        infoPanel = new ThumbnailPanel(statusLabel);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        fileTableModel = new FileTableModel(services);
        previewLabel = new JLabel();
        previewLabel.setBackground(((SessionState) services.get(SessionState.class)).LABEL_BACKGROUND);
        pathHistory = new FileCallback(services, previewLabel);
        directoryTree.addTreeSelectionListener(new AppWindow(this));
        centerRenderer = new DefaultTableCellRenderer();
        rightRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        fileTable = new DragTable(fileTableModel);
        fileTable.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        fileTable.getTableHeader().addMouseListener(new TableHeaderClickListener(this));
        fileTable.getColumnModel().getColumn(0).setCellRenderer(new FileCellRenderer());
        fileTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
        fileTable.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
        fileTable.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);
        fileTable.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
        fileTable.getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
        fileTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        fileTable.addMouseListener(new FileDoubleClickListener(this));
        fileTable.setToolTipText(labels[10]);

        detailTable = new FileDropTable(services, pathHistory);
        detailTable.setToolTipText(labels[4]);
        detailTable.getTableHeader().addMouseListener(new DetailHeaderClickListener(this));
        detailTable.getColumnModel().getColumn(0).setCellRenderer(new DetailCellRenderer());
        detailTable.getColumnModel().getColumn(0).setHeaderRenderer(detailHeaderRenderer);
        detailTable.getColumnModel().getColumn(1).setHeaderRenderer(detailHeaderRenderer);
        detailTable.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        detailTable.getColumnModel().getColumn(2).setHeaderRenderer(detailHeaderRenderer);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(centerRenderer);
        detailTable.getColumnModel().getColumn(3).setHeaderRenderer(detailHeaderRenderer);
        detailTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));

        fileTable.setTransferHandler(new FileTransferHandler());
        directoryTree.setTransferHandler(new FileTransferHandler());
        treeScrollPane = new JScrollPane(directoryTree);
        treeScrollPane.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        fileScrollPane = new JScrollPane(fileTable);
        fileScrollPane.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        fileScrollPane.getViewport().setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        detailScrollPane = new FileDropPane(services, detailTable);
        detailScrollPane.setPreferredSize(new Dimension(200, 50));
        detailScrollPane.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        detailScrollPane.getViewport().setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        leftSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        leftSplit.setLeftComponent(treeScrollPane);
        leftSplit.setRightComponent(fileScrollPane);

        rightSplit.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        rightSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        infoPanel.addComponentListener(new ResizeListener(this));
        browsePanel = new JPanel();
        browsePanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        buttonPanel = new JPanel();
        buttonPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        buttonPanel.setLayout(new FlowLayout());

        buttonPanel.add(homeButton);
        buttonPanel.add(parentButton);
        buttonPanel.add(refreshButton);
        buttonPanel.add(stopButton);
        browsePanel.setLayout(new BorderLayout());

        browsePanel.add(buttonPanel, labels[3]);

        browsePanel.add(detailScrollPane, labels[0]);
        Box mainBox = Box.createVerticalBox();

        mainBox.add(infoPanel);
        mainBox.add(statusLabel);

        Box browseBox = Box.createVerticalBox();

        browseBox.add(browsePanel);
        browseBox.add(previewLabel);

        rightSplit.setRightComponent(mainBox);
        rightSplit.setLeftComponent(browseBox);
        mainSplit = new JSplitPane();
        mainSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplit.setTopComponent(leftSplit);
        mainSplit.setBottomComponent(rightSplit);

        mainSplit.setDividerLocation(300);
        leftSplit.setDividerLocation(300);
        rightSplit.setDividerLocation(450);

        homeButton.addActionListener(new AppletActionListener(this));
        parentButton.addActionListener(new RemoveFilesListener(this));
        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        dropPanel = new ProgressPanel(services);
        dropPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        dropPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel statusPanel = new JPanel();
        statusPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        pathLabel = new JLabel(((Localizer) services.get(Localizer.class)).getString(labels[5]));
        countLabel = new JLabel(((Localizer) services.get(Localizer.class)).getString(labels[9]) + labels[8]
                + ((SessionState) services.get(SessionState.class)).getMaxFileSize().toString());

        statusPanel.add(pathLabel);
        statusPanel.add(addressField);
        statusPanel.add(countLabel);
        mainPanel.add(statusPanel, labels[3]);
        mainPanel.add(mainSplit, labels[0]);

        getContentPane().add(mainPanel, labels[0]);

        refreshButton.addActionListener(new ConfirmPanelListener(this));
        stopButton.addActionListener(new OpenDialogListener(this));
        addressField.addActionListener(new PathActionListener(this));

        String path = ((SessionState) services.get(SessionState.class)).getStartDirectory();

        if (!path.equals("")) {
            fileTableModel.loadDirectory(path);
            fileTableModel.fireTableDataChanged();
        }
        directoryTree.expandAll();
        repaint();
        this.setVisible(true);
    }

    private void applyLookAndFeel() {
        try {
            String themeName = resolveLookAndFeel(services.getApplet().getParameter(labels[12]));

            if (!themeName.equals(PLAIN_LOOK_AND_FEEL)) {
                AlloyLookAndFeel.setProperty(labels[13], alloyThemeName);
                AlloyLookAndFeel.setProperty(labels[14], themeName);
                UIManager.setLookAndFeel(new AlloyLookAndFeel());
            } else {
                UIManager.setLookAndFeel(themeName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String resolveLookAndFeel(String cfg) {
        if (cfg == null) return DEFAULT_ALLOY_THEME;
        if (cfg.equals(FIRST_ALLOY_THEME)) return cfg;
        if (cfg.equals(SECOND_ALLOY_THEME)) return cfg;
        if (cfg.equals(THIRD_ALLOY_THEME)) return cfg;
        if (cfg.equals(DEFAULT_ALLOY_THEME)) return cfg;
        // any other value falls back to the plain look and feel
        return PLAIN_LOOK_AND_FEEL;
    }

    public void showMainView() {
        remove(dropPanel);
        getContentPane().add(mainPanel, labels[0]);
        repaint();
        ((StatusReporter) services.get(StatusReporter.class)).setCurrentPanel(mainPanel);
        detailTable.getFileModel().clear();
    }

    public void showDropView() {
        remove(mainPanel);
        add(dropPanel, labels[0]);
        repaint();
        ((StatusReporter) services.get(StatusReporter.class)).setCurrentPanel(dropPanel);
    }

    public JTextField getAddressField() {
        return addressField;
    }

    public void setAddressField(RevertableTextField addressField) {
        this.addressField = addressField;
    }

    public LocalizedButton getRefreshButton() {
        return refreshButton;
    }

    public LocalizedButton getParentButton() {
        return parentButton;
    }

    public LocalizedButton getHomeButton() {
        return homeButton;
    }

    public void addRootNode(File file) {
        TreePath path = directoryTree.getSelectedPath();
        path = path.pathByAddingChild(new DefaultMutableTreeNode(new IconListItem(
                FileSystemView.getFileSystemView().getSystemIcon(file),
                IconTypes.DIRECTORY,
                new DirectoryNode(file))));
        directoryTree.getNode(path);
        directoryTree.setSelectionPath(path);
    }

    public void addDroppedFiles(ArrayList files) {
        for (File file : (ArrayList<File>) files) {
            if (file.isDirectory()) {
                FileUtils.startScan(file, new FileSelectionListener(this), ((SessionState) services.get(SessionState.class)).getFileSelector());
            } else {
                pathHistory.addFile(new FileItem(file));
            }
        }
        remove(mainPanel);
        getContentPane().add(dropPanel, labels[0]);
        repaint();
        dropPanel.setVisible(true);
        dropPanel.start(files);
    }

    static FileTree getDirectoryTree(HttpApplet httpApplet) {
        return httpApplet.directoryTree;
    }

    static FileTableModel getFileTableModel(HttpApplet httpApplet) {
        return httpApplet.fileTableModel;
    }

    static RevertableTextField getAddressFieldOf(HttpApplet httpApplet) {
        return httpApplet.addressField;
    }

    static LocalizedButton getHomeButtonOf(HttpApplet httpApplet) {
        return httpApplet.homeButton;
    }

    static DragTable getFileTable(HttpApplet httpApplet) {
        return httpApplet.fileTable;
    }

    static SortHeaderRenderer getHeaderRendererOf(HttpApplet httpApplet) {
        return httpApplet.headerRenderer;
    }

    static ThumbnailPanel getPreviewPanel(HttpApplet httpApplet) {
        return httpApplet.infoPanel;
    }

    static void triggerAddSelected(HttpApplet httpApplet) {
        httpApplet.addSelectedFiles();
    }

    static FileDropTable getDetailTable(HttpApplet httpApplet) {
        return httpApplet.detailTable;
    }

    static FileCallback getPathHistoryOf(HttpApplet httpApplet) {
        return httpApplet.pathHistory;
    }

    static SortHeaderRenderer getDetailHeaderRenderer(HttpApplet httpApplet) {
        return httpApplet.detailHeaderRenderer;
    }

    static LocalizedButton getParentButtonOf(HttpApplet httpApplet) {
        return httpApplet.parentButton;
    }

    static ProgressPanel getDropPanelOf(HttpApplet httpApplet) {
        return httpApplet.dropPanel;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            char c = '\u000e';
            chars[0] = (char) (chars[0] ^ c);
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int code;
            switch (i % 5) {
                case 0:
                    code = 0x4b;
                    break;
                case 1:
                    code = 0x28;
                    break;
                case 2:
                    code = 0x72;
                    break;
                case 3:
                    code = 0x20;
                    break;
                default:
                    code = 0xe;
            }
            chars[i] = (char) (chars[i] ^ code);
        }
        return new String(chars).intern();
    }
}
