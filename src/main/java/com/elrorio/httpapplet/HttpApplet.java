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
    private JLabel previewLabel;
    protected JPanel mainPanel;
    private JPanel uploadPanel;
    private FileTree directoryTree;
    private FileTableModel fileTableModel;
    private DragTable fileTable;
    private JScrollPane fileScrollPane;
    private JScrollPane treeScrollPane;
    private JSplitPane mainSplit;
    private JSplitPane topSplit;
    private JSplitPane bottomSplit;
    private RevertableTextField addressField;
    private LocalizedButton removeButton;
    private LocalizedButton addButton;
    private LocalizedButton uploadButton;
    private LocalizedButton optionsButton;
    private SortHeaderRenderer headerRenderer;
    private ThumbnailPanel previewPanel;
    private DefaultTableCellRenderer rightRenderer;
    private DefaultTableCellRenderer centerRenderer;
    private JLabel maxSizeLabel;
    private JLabel pathLabel;
    private JLabel summaryLabel;
    private FileDropTable detailTable;
    private FileDropPane detailScrollPane;
    private FileCallback uploadList;
    public static int instanceCount;
    private JPanel buttonPanel;
    private SortHeaderRenderer detailHeaderRenderer;
    private ProgressPanel progressPanel;

    static {
        String[] strings = new String[15];
        DEFAULT_ALLOY_THEME = decode(toChars("\u002f\u004d\u0014\u0041\u007b\u0027\\"));
        THIRD_ALLOY_THEME = decode(toChars("\u0038\u0049\u001c\u0044"));
        PLAIN_LOOK_AND_FEEL = decode(toChars("\u0021\u0049\u0004\u0041\u0076\u0065\u005b\u0005\u0049\u0060\u002c\u0006\u0002\u004c\u006f\u002d\u0006\u001f\u0045\u007a\u002a\u0044\\\u006d\u006b\u003f\u0049\u001e\u006c\u0061\u0024\u0043\u0033\u004e\u006a\r\u004d\u0017\u004c"));
        FIRST_ALLOY_THEME = decode(toChars("\u0024\u004b\u0017\u0041\u0060"));
        SECOND_ALLOY_THEME = decode(toChars("\u002d\u0047\u0000\u0045\u007d\u003f"));
        strings[0] = decode(toChars("\u0008\u004d\u001c\u0054\u006b\u0039"));
        strings[1] = decode(toChars("\u0029\u005d\u0006\u0054\u0061\u0025\u0006\u0007\u0050\u0062\u0024\u0049\u0016"));
        strings[2] = decode(toChars("\u001c\u0049\u0000\u004e\u0067\u0025\u004f\u0052\u0042\u006f\u0025\u0046\u0017\u0052\u002e\u0038\u0040\u001d\u0057\u0060"));
        strings[3] = decode(toChars("\u0005\u0047\u0000\u0054\u0066"));
        strings[4] = decode(toChars("\r\u0041\u001e\u0045\u007d\u006b\\\u001d\u0000\u007b\u003b\u0044\u001d\u0041\u006a\u0071\u0008\u0016\u0052\u0061\u003b\u0008\u0014\u0049\u0062\u002e\u005b\u0052\u0048\u006b\u0039\u004d"));
        strings[5] = decode(toChars("\u0027\u0049\u0010\u0045\u0062\u0065\u0058\u0013\u0054\u0066"));
        strings[6] = decode(toChars("\u0029\u005d\u0006\u0054\u0061\u0025\u0006\u001d\u0050\u007a\"\u0047\u001c\u0053"));
        strings[7] = decode(toChars("\u0029\u005d\u0006\u0054\u0061\u0025\u0006\u0000\u0045\u0063\u0024\u005e\u0017"));
        strings[8] = decode(toChars("\u0065"));
        strings[9] = decode(toChars("\u0027\u0049\u0010\u0045\u0062\u0065\u0045\u0013\u0058\u007d\"\u0052\u0017"));
        strings[10] = decode(toChars("\u000f\u0047\u0007\u0042\u0062\u002e\u0005\u0011\u004c\u0067\u0028\u0043\u0052\u0041\u002e\u002d\u0047\u001e\u0044\u006b\u0039\u0008\u0006\u004f\u002e\u0024\u0058\u0017\u004e\u002e\"\\\u005e\u0000\u006f\u006b\u004e\u001b\u004c\u006b\u006b\\\u001d\u0000\u006f\u002f\u004c\u0052\u0049\u007a"));
        strings[11] = decode(toChars("\u0029\u005d\u0006\u0054\u0061\u0025\u0006\u0013\u0044\u006a"));
        strings[12] = decode(toChars("\u003f\u0040\u0017\u004d\u006b"));
        strings[13] = decode(toChars("\u002a\u0044\u001e\u004f\u0077\u0065\u0046\u0013\u004d\u006b"));
        strings[14] = decode(toChars("\u002a\u0044\u001e\u004f\u0077\u0065\\\u001a\u0045\u0063\u002e"));
        labels = strings;
        alloyThemeName = decode(toChars("\n\u0044\u001e\u004f\u0077"));
    }

    private void addSelectedFiles() {
        if (fileTable.getSelectedRow() >= 0) {
            for (int index : fileTable.getSelectedRows()) {
                FileItem listItem = (FileItem) fileTable.getValueAt(index, 0);
                File dir = listItem.getFile();
                if (dir != null) {
                    if (dir.isDirectory()) {
                        FileUtils.startScan(dir, uploadList, ((SessionState) services.get(SessionState.class)).getFileSelector());
                    } else {
                        uploadList.addFile(new FileItem(dir));
                        uploadList.refresh();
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

    public FileCallback getUploadList() {
        return uploadList;
    }

    public ProgressPanel getProgressPanel() {
        return progressPanel;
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
        uploadButton = new LocalizedButton(services, labels[1]);
        FileSelectionPanel filePanel = new FileSelectionPanel(this, fileTableModel);
        filePanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        topSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, filePanel);

        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        progressPanel = new ProgressPanel(services);
        progressPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        progressPanel.setBorder(BorderFactory.createEtchedBorder());

        topSplit.setDividerLocation(240);
        summaryLabel = new JLabel();
        uploadList = new FileCallback(services, summaryLabel);
        detailTable = new FileDropTable(services, uploadList);

        mainPanel.add(topSplit, labels[0]);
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
        addButton = new LocalizedButton(services, labels[11]);
        removeButton = new LocalizedButton(services, labels[7]);
        uploadButton = new LocalizedButton(services, labels[1]);
        optionsButton = new LocalizedButton(services, labels[6]);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addressField = new RevertableTextField(40);
        addressField.setHorizontalAlignment(SwingConstants.LEFT);
        headerRenderer = new SortHeaderRenderer();
        detailHeaderRenderer = new SortHeaderRenderer();

        directoryTree.addTreeExpansionListener(new TreeExpansionHandler(this));

        topSplit = new JSplitPane();
        bottomSplit = new JSplitPane();
        previewLabel = new JLabel();
        previewPanel = new ThumbnailPanel(previewLabel);
        previewPanel.setBorder(BorderFactory.createEtchedBorder());
        previewPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        fileTableModel = new FileTableModel(services);
        summaryLabel = new JLabel();
        summaryLabel.setBackground(((SessionState) services.get(SessionState.class)).LABEL_BACKGROUND);
        uploadList = new FileCallback(services, summaryLabel);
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

        detailTable = new FileDropTable(services, uploadList);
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

        topSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        topSplit.setLeftComponent(treeScrollPane);
        topSplit.setRightComponent(fileScrollPane);

        bottomSplit.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        bottomSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        previewPanel.addComponentListener(new ResizeListener(this));
        uploadPanel = new JPanel();
        uploadPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        buttonPanel = new JPanel();
        buttonPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        buttonPanel.setLayout(new FlowLayout());

        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(uploadButton);
        buttonPanel.add(optionsButton);
        uploadPanel.setLayout(new BorderLayout());

        uploadPanel.add(buttonPanel, labels[3]);

        uploadPanel.add(detailScrollPane, labels[0]);
        Box previewBox = Box.createVerticalBox();

        previewBox.add(previewPanel);
        previewBox.add(previewLabel);

        Box uploadBox = Box.createVerticalBox();

        uploadBox.add(uploadPanel);
        uploadBox.add(summaryLabel);

        bottomSplit.setRightComponent(previewBox);
        bottomSplit.setLeftComponent(uploadBox);
        mainSplit = new JSplitPane();
        mainSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplit.setTopComponent(topSplit);
        mainSplit.setBottomComponent(bottomSplit);

        mainSplit.setDividerLocation(300);
        topSplit.setDividerLocation(300);
        bottomSplit.setDividerLocation(450);

        addButton.addActionListener(new AppletActionListener(this));
        removeButton.addActionListener(new RemoveFilesListener(this));
        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        progressPanel = new ProgressPanel(services);
        progressPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());
        progressPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel statusPanel = new JPanel();
        statusPanel.setBackground(((SessionState) services.get(SessionState.class)).getBackgroundColor());

        pathLabel = new JLabel(((Localizer) services.get(Localizer.class)).getString(labels[5]));
        maxSizeLabel = new JLabel(((Localizer) services.get(Localizer.class)).getString(labels[9]) + labels[8]
                + ((SessionState) services.get(SessionState.class)).getMaxFileSize().toString());

        statusPanel.add(pathLabel);
        statusPanel.add(addressField);
        statusPanel.add(maxSizeLabel);
        mainPanel.add(statusPanel, labels[3]);
        mainPanel.add(mainSplit, labels[0]);

        getContentPane().add(mainPanel, labels[0]);

        uploadButton.addActionListener(new ConfirmPanelListener(this));
        optionsButton.addActionListener(new OpenDialogListener(this));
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
        remove(progressPanel);
        getContentPane().add(mainPanel, labels[0]);
        repaint();
        ((StatusReporter) services.get(StatusReporter.class)).setCurrentPanel(mainPanel);
        detailTable.getFileModel().clear();
    }

    public void showProgressView() {
        remove(mainPanel);
        add(progressPanel, labels[0]);
        repaint();
        ((StatusReporter) services.get(StatusReporter.class)).setCurrentPanel(progressPanel);
    }

    public JTextField getAddressField() {
        return addressField;
    }

    public void setAddressField(RevertableTextField addressField) {
        this.addressField = addressField;
    }

    public LocalizedButton getUploadButton() {
        return uploadButton;
    }

    public LocalizedButton getRemoveButton() {
        return removeButton;
    }

    public LocalizedButton getAddButton() {
        return addButton;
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
                uploadList.addFile(new FileItem(file));
            }
        }
        remove(mainPanel);
        getContentPane().add(progressPanel, labels[0]);
        repaint();
        progressPanel.setVisible(true);
        progressPanel.start(files);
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

    static LocalizedButton getAddButtonOf(HttpApplet httpApplet) {
        return httpApplet.addButton;
    }

    static DragTable getFileTable(HttpApplet httpApplet) {
        return httpApplet.fileTable;
    }

    static SortHeaderRenderer getHeaderRendererOf(HttpApplet httpApplet) {
        return httpApplet.headerRenderer;
    }

    static ThumbnailPanel getPreviewPanel(HttpApplet httpApplet) {
        return httpApplet.previewPanel;
    }

    static void triggerAddSelected(HttpApplet httpApplet) {
        httpApplet.addSelectedFiles();
    }

    static FileDropTable getDetailTable(HttpApplet httpApplet) {
        return httpApplet.detailTable;
    }

    static FileCallback getUploadListOf(HttpApplet httpApplet) {
        return httpApplet.uploadList;
    }

    static SortHeaderRenderer getDetailHeaderRenderer(HttpApplet httpApplet) {
        return httpApplet.detailHeaderRenderer;
    }

    static LocalizedButton getRemoveButtonOf(HttpApplet httpApplet) {
        return httpApplet.removeButton;
    }

    static ProgressPanel getProgressPanelOf(HttpApplet httpApplet) {
        return httpApplet.progressPanel;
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
